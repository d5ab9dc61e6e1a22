package hmi.packages;

/**
 * Native-backed file access. The handle returned by open is what close, read, write, seek and
 * getTotalBytes expect.
 */
@SuppressWarnings("unused")
public class HPParamsAPI {
	/**
	 *  Close a file from its file handle. 
	 * @param p file handle.
	 * @return Return an integer which is the return value of the function .
	 */
	public int close(HPDefine.HPFile p)
	{
		return hpClose(p);
	}
	
	/**
	 *  Entirely read the thing from file.
	 * @param pCount The thing that is entirely read from the file , and will be written in the buffer.
	 * @param buffer Read data from the file , and it will be put in the buffer.
	 * @param nTotalSizeOfBuffer The nTotalSizeOfBuffer will be read.
	 * @param p file handle.
	 * @return Return a boolean which is the return value of the function .
	 */
	public boolean entirelyRead(HPDefine.HPLongResult pCount, byte[] buffer, int nTotalSizeOfBuffer, HPDefine.HPFile p)
	{
		// This is the only call here that returns a boolean rather than an int; the count comes
		// back through pCount.
		return hpEntirelyRead(pCount, buffer, nTotalSizeOfBuffer, p);
	}
	
	/**
	 *  Write data to the file .
	 * @param buffer Data written to the file.
	 * @param nTotalSizeOfBuffer The size of the data.
	 * @param nWriteSize The nWriteSize will be written in the file.
	 * @param p File handle.
	 */
	public int fullyWrite(byte[] buffer, int nTotalSizeOfBuffer, int nWriteSize, HPDefine.HPFile p)
	{
		return hpFullyWrite(buffer, nTotalSizeOfBuffer, nWriteSize, p);
	}
	
	/**
	 *  Get the length of file. 
	 * @param p file handle.
	 */
	public int getTotalBytes(HPDefine.HPFile p)
	{
		return hpGetTotalBytes(p);
	}
	
	/**
	 *  Open file for operation. 
	 * @param lpFullPath File full path.
	 * @param lpWay Open way.
	 * @param pFileHeader Open file header information.
	 * @param lpZero Used for non-file existence to function.
	 * @return Return the file handle.
	 */
	@SuppressWarnings("unchecked")
	public HPDefine.HPFile open(String lpFullPath, String lpWay, HPDefine.HPFileHeader pFileHeader, HPDefine.HPBooleanResult lpZero)
	{
		// A null from native passes the cast unchanged; any other non-HPFile object throws
		// ClassCastException.
		return (HPDefine.HPFile) hpOpen(lpFullPath, lpWay, pFileHeader, lpZero);
	}
	
	/**
	 *  Read data from the file. 
	 * @param buffer Read data information is loaded in buffer.
	 * @param nTotalSizeOfBuffer The nTotalSizeOfBuffer will be read.
	 * @param nCount Reads the number of strip size .
	 * @param p file handle .
	 */
	public int read(byte[] buffer, int nTotalSizeOfBuffer,int nCount,HPDefine.HPFile p)
	{
		return hpRead(buffer, nTotalSizeOfBuffer, nCount, p);
	}
	
	public int resetPath(String lpszZipFileName)
	{
		return hpResetPath(lpszZipFileName);
	}
	
	/**
	 *  File pointer position is moved to the designated location .
	 * @param p File handle .
	 * @param lCurFilePos Relative position.
	 * @param nOriginPos Reference position.
	 */
	public int seek(HPDefine.HPFile p, int lCurFilePos, int nOriginPos)
	{
		return hpSeek(p, lCurFilePos, nOriginPos);
	}

	/**
	 *  The data written into the file. 
	 * @param buffer Data written in the file information.
	 * @param nTotalSizeOfBuffer Size of data .
	 * @param nWriteSize The number of bytes written .
	 * @param p File handle.
	 */
	public int write(byte[] buffer, int nTotalSizeOfBuffer, int nWriteSize, HPDefine.HPFile p)
	{
		return hpWrite(buffer, nTotalSizeOfBuffer, nWriteSize, p);
	}
		
	/**
	 * The natives take Object in place of typed parameters, so the public wrappers above are the
	 * only compile-time check on argument types.
	 */
	private native int hpClose(Object p);
	private native boolean hpEntirelyRead(Object pCount, Object buffer, int nTotalSizeOfBuffer,Object p);
	private native int hpFullyWrite(Object buffer, int nTotalSizeOfBuffer,int nWriteSize, Object p);
	private native int hpGetTotalBytes(Object p);
	private native Object hpOpen(String lpFullPath, String lpWay, Object pFileHeader, Object lpZero);
	private native int hpRead(Object buffer, int nTotalSizeOfBuffer, int nCount, Object p);
	private native int hpResetPath(String lpszZipFileName);
	private native int hpSeek(Object p, int lCurFilePos, int nOriginPos);
	private native int hpWrite(Object buffer, int nTotalSizeOfBuffer, int nWriteSize, Object p);
}
