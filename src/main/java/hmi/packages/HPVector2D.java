/*
 * Mutable 2D float vector for geometry such as distances and angles. add and set change this
 * vector and return it for chaining, while subtract, getDistance, getNormalized and
 * getSignedAngleBetween return new instances.
 */
package hmi.packages;

import android.util.FloatMath;

public class HPVector2D
{
	public float x = 0;
	public float y = 0;
	
	public HPVector2D()
	{
		
	}
	
	public HPVector2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public HPVector2D(HPVector2D source)
	{
		this.x = source.x;
		this.y = source.y;
	}
	
	public HPVector2D add(HPVector2D source)
	{
		this.x += source.x;
		this.y += source.y;
		
		return this;
	}
	
	public static HPVector2D subtract(HPVector2D leftVector, HPVector2D rightVector)
	{
		return new HPVector2D(leftVector.x - rightVector.x, leftVector.y - rightVector.y);		
	}
	
	/**
	 * Example: from (3,4) to (0,0), subtract gives (3,4), and its length is 5.
	 */
	public static float getDistance(HPVector2D vectorFrom, HPVector2D vectorTo)
	{		
		HPVector2D vectorSubtract = subtract(vectorFrom, vectorTo);
		
		return vectorSubtract.getLength();
	}
	
	public float getLength()
	{
		return FloatMath.sqrt((x*x + y*y));
	}
	
	public HPVector2D set(float x, float y)
	{
		this.x = x;
		this.y = y;
		
		return this;
	}
	
	public HPVector2D set(HPVector2D source)
	{
		this.x = source.x;
		this.y = source.y;
		
		return this;
	}
	
	public static HPVector2D getNormalized(HPVector2D vectorSrc)
	{
		float magnitude = vectorSrc.getLength();
		
		// A zero-length vector returns (0,0) to avoid dividing by zero.
		if(magnitude == 0)
			return new HPVector2D();
		else
			return new HPVector2D(vectorSrc.x / magnitude, vectorSrc.y / magnitude);
	}
	
	public static float getSignedAngleBetween(HPVector2D vectorFrom, HPVector2D vectorTo)
	{
		HPVector2D normalizedFrom = getNormalized(vectorFrom);
		HPVector2D normalizedTo = getNormalized(vectorTo);
		
		// Result in radians, not wrapped, so it lies in (-2π, 2π). Example: from (0,1) to (1,0)
		// gives 0 − π/2 = −π/2.
		return (float)(Math.atan2(normalizedTo.y, normalizedTo.x) - Math.atan2(normalizedFrom.y, normalizedFrom.x));
	}
	
	@Override
	public String toString()
	{
		return String.format("(%.4f, %.4f)", x, y);
	}
}
