/*
 * Turns touch events into map actions such as jumping, dragging, finger panning, cursor-mode
 * changes and gestures. wndProc handles only event type 2. For subtype 1, when nothing is moving,
 * it asks the browse or the navigation routine, depending on the cursor mode, for a control-mode
 * code. Those routines poll the moving peek-up listener, time the press and collect gesture points
 * into the shared control status. Subtypes 2 and 3 end or continue a finger pan. All moving state
 * lives in the HPMapCtrlStatus held by the global vars taken from the environment, and stopMoving
 * resets it.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPMapWarper;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPWidgetEvent;

public class HPMapView extends HPMapAPI	
{
	/**
	 * The environment supplied at construction; wndProc gets the global vars, OS API and map API
	 * from it and returns false when it is null.
	 */
	HPSysEnv mSysEnv = null;
	HPMapWarper mMapWarper = null;
	/**
	 * Static, so one value is shared by every HPMapView instance.
	 */
	public static byte mMapViewType = 0;   // invalid type
	
	public HPMapView(HPSysEnv env)
	{
		mSysEnv = env;
	};
	/**
	 * Appends (iX,iY) at index iNumOfGesturePoint and increments the count, but only if the list
	 * is empty or the point differs from the last stored one. For example, with last point
	 * (10,10), adding (10,10) returns false and adding (10,11) returns true. A finger held still
	 * therefore does not fill the array. Capacity is not checked here; callers check against
	 * NAVI_HP_NUMOFGESTUREPOINTS first.
	 */
	private boolean addGesturePoint(HPMapCtrlStatus pStatus,int iX,int iY)
	{
		int iOldNum =0;
		
		if(pStatus == null)
		{			
			return false;
		}
		iOldNum = pStatus.iNumOfGesturePoint;
		// Turns the count into the index of the last stored point. It stays 0 when the list is
		// empty, but in that case the branch that reads it is skipped.
		if(iOldNum > 0)
		{
			iOldNum  = iOldNum -1;
		}
		HPMapCtrlStatus.HPPointArray pArray = pStatus.parrGesturePoint ;
		if(pArray == null)
		{		
			return false;
		}
		boolean addflag = false;
		if(pStatus.iNumOfGesturePoint ==0)
		{
			addflag = true;
		}else
		{
			
			HPDefine.HPPoint pt = pArray.get(iOldNum);
			if(pt  !=  null)
			{	 
				if((pt.x != iX ) ||
				  (pt.y != iY ))
			 	{		 
					 addflag = true;
			 	}
		 	}
		 }
	   if(addflag  == true)
	   { 		 
		   pArray.add(pStatus.iNumOfGesturePoint,iX, iY);
		   pStatus.iNumOfGesturePoint = (short)(pStatus.iNumOfGesturePoint+1);
		   return true;
	   }
	   return false;
	};
	

	/**
	 * Computes a step from pCenter toward the touch point. Each axis gets plus or minus
	 * iCurrOfMovingStep by the sign of its offset, and 0 when the touch lies on that axis. An axis
	 * is also zeroed when the other axis's distance is at least three times its own, tested by
	 * integer division greater than 2. For example, center (100,100), touch (130,110) and step 2
	 * give ax 30 and ay 10; x stays +2, but ax/ay is 3, so y becomes 0. The step then grows by one
	 * per call up to iMaxOfMovingStep, so a long drag speeds up.
	 */
	private void getTouchOffsetCenter(HPGlobalVars pVars,HPWidgetEvent.HPWidgetEventArgument mEventArgument,HPDefine.HPPoint pCenter,HPDefine.HPPoint pStep)
	{
		int ax ,ay;
		HPWidgetEvent.HPWidgetTouchArgument event = mEventArgument.getTouchEventArgs();
		
		if(event == null)
		{
			return;
		}
		if(event.iX - pCenter.x >= 0)
		{
			ax = (event.iX - pCenter.x );
		}
		else
		{
			ax = (pCenter.x- event.iX );
		}
		if(event.iY - pCenter.y >= 0)
		{
			ay = (event.iY - pCenter.y );
		}
		else
		{
			ay = (pCenter.y- event.iY );
		}
		pStep.x =(short)((event.iX-pCenter.x>0)?pVars.getMapCtrlStatus().iCurrOfMovingStep:-pVars.getMapCtrlStatus().iCurrOfMovingStep);
		pStep.y =(short)((event.iY-pCenter.y>0)?pVars.getMapCtrlStatus().iCurrOfMovingStep:-pVars.getMapCtrlStatus().iCurrOfMovingStep);
		if(event.iX == pCenter.x)
		{
			pStep.x = 0;
		}else
		{
			// ax is nonzero here because equal x was handled above, so this division cannot divide
			// by zero; the same holds for ay in the y branch.
			pStep.x  = ay/ax >2?(short)0:pStep.x;
		}
		if(event.iY == pCenter.y)
		{
			pStep.y = 0;
		}else
		{
			pStep.y = (ax/ay  <= 2)?pStep.y:(short)0;
		}
		if(pVars.getMapCtrlStatus().iCurrOfMovingStep < pVars.getMapCtrlStatus().iMaxOfMovingStep)
		{
			pVars.getMapCtrlStatus().iCurrOfMovingStep = (short)(pVars.getMapCtrlStatus().iCurrOfMovingStep+1);
		}
		
		
	}
	// moving events 1 and 2 stop once their matching no-up bit is set
	private boolean isStopMoving(HPGlobalVars pVars)
	{
		// Returns false when nothing is moving and for any other moving event such as 3, so a
		// finger pan is ended only through wndProc.
		if(pVars.getMapCtrlStatus().iIsMoving == true)
		{
			if(pVars.getMapCtrlStatus().iMovingEvent == 2)
			{
				if((pVars.getMapCtrlStatus().iNoUpEvent & 2 )== 2)
				{
					return true;
				}
			}else
			{
				if(pVars.getMapCtrlStatus().iMovingEvent == 1)
				{
					if((pVars.getMapCtrlStatus().iNoUpEvent & 1) == 1)
					{
						return true;
					}
				}
			}
		}
		return false;
	};
	/**
	 * True as soon as any point lies iTol or more from the first point on either axis, e.g. with
	 * iTol 20, (100,100) followed by (105,121). Points are compared with the first, not with their
	 * neighbours, so slow drift adds up. Fewer than two points gives false.
	 */
	private boolean isTouchMoving(HPDefine.HPPoint pointArray[],int iNum,int iTol)
	{
		int i;
		int ax,ay;
		for(i =1 ;i< iNum;i++)
		{
			if(pointArray[i].x - pointArray[0].x >= 0)
			{
				ax = (pointArray[i].x - pointArray[0].x );
			}
			else
			{
				ax = (pointArray[0].x- pointArray[i].x );
			}
			if(pointArray[i].y - pointArray[0].y >= 0)
			{
				ay = (pointArray[i].y - pointArray[0].y );
			}
			else
			{
				ay = (pointArray[0].y- pointArray[i].y );
			}
			if((ax >= iTol) ||(ay>=iTol))
			{
				return true;
			}
			
		}
		return false;
	}
	
	
	/**
	 * Polls until the peek-up listener returns nonzero, isStopMoving holds, or the press outlasts
	 * NAVI_HP_MAXOFDOWNTIME. It returns 2 once iJumpInternalTime passes during the loop, and 16
	 * when switch bit 0x10 is set and gesture points spread at least MIN_OF_TOUCHMOVING_DISTANCE.
	 * After the loop it returns 1 if it ended before iJumpInternalTime, otherwise 0. It also
	 * returns 0 when the touch data, global vars or OS API are missing.
	 */
	private int mapCtrlModeOfBroswer(HPSysEnv mSysEnv,HPWidgetEvent.HPWidgetEventArgument mEventArgument)
	{
		long iStartTime=0, iEndTime=0;
		HPWidgetEvent.HPWidgetTouchArgument tArgument = mEventArgument.getTouchEventArgs();
		if(tArgument == null)
		{
			return 0;
		}
		HPGlobalVars pVars = (HPGlobalVars)mSysEnv.getObject(22);
		if(pVars == null )
		{
			return 0;
		}
		HPOSEXAPI osAPI = (HPOSEXAPI) mSysEnv.getObject(16);
		if(osAPI == null)
		{
			return 0;
		}
	 	int iRet = 0;	 
	 	// Clears points left from an earlier press so they are not compared with this one.
	 	pVars.getMapCtrlStatus().iNumOfGesturePoint = 0;
		pVars.getMapCtrlStatus().parrGesturePoint.clear();
		iStartTime = osAPI.getTickCount();		 
		while(iRet == 0)
		{			 
			iEndTime = osAPI.getTickCount();
			// Checked before sleeping and peeking, so a press held past iJumpInternalTime gives 2
			// on the next pass.
			if(iEndTime-iStartTime > pVars.getMapCtrlStatus().iJumpInternalTime)
			{
				return 2;
			}
			if(isStopMoving(pVars))
			{
				break;
			}	 
			if(mEventArgument.eventType == 2)
			{
				if(((pVars.getMapCtrlStatus().ulEventSwitch & 0x10L) == 16L))
				{
					
					if(pVars.getMapCtrlStatus().iNumOfGesturePoint < HPMapCtrlStatus.NAVI_HP_NUMOFGESTUREPOINTS)
					{
						if(addGesturePoint(pVars.getMapCtrlStatus(),tArgument.iX,tArgument.iY) == true )
						{
							if(pVars.getMapCtrlStatus().iNumOfGesturePoint >= 2)
							{
								if(isTouchMoving( pVars.getMapCtrlStatus().parrGesturePoint.toArray(),
										 pVars.getMapCtrlStatus().iNumOfGesturePoint, HPMapCtrlStatus.MIN_OF_TOUCHMOVING_DISTANCE))
								{
									return 16;
								}
							}
						}
					}
				}	
			}
			osAPI.sleep(pVars.getMapCtrlStatus().iPeekSleepTime);
			iRet =	 pVars.getMovingPeekUpListener().OnMapMovingPeekUp(mEventArgument);		 
			if(iEndTime - iStartTime > HPMapCtrlStatus.NAVI_HP_MAXOFDOWNTIME)
			{
				break;
			}
		 }
		  // The time is read again after the loop, so a release 100 ticks in with
		  // iJumpInternalTime 300 gives 1.
		  iEndTime = osAPI.getTickCount();		
		  if(iEndTime - iStartTime <  pVars.getMapCtrlStatus().iJumpInternalTime) 
		  {
			 return 1;
		  }
	   return 0;
	
	}
	/**
	 * Collects gesture points while switch bit 4 or 0x10 is set. With bit 4 set, spread past
	 * MIN_OF_GESTURE_DISTANCE marks bMoving. Otherwise, bit 0x10 with spread past
	 * MIN_OF_TOUCHMOVING_DISTANCE returns 16 at once. Without movement, it returns 8 after
	 * iChangeCursorModeTime. A nonzero peek-up result with eventType 2 returns 4, with pRet set to
	 * 0, if moving, and 0 if not. The loop ends with 0 after NAVI_HP_MAXOFDOWNTIME.
	 */
	private int mapCtrlModeOfNavigation(HPSysEnv mSysEnv,HPWidgetEvent.HPWidgetEventArgument mEventArgument,HPDefine.HPIntResult pRet)
	{
			int iRet = 0;
			boolean bMoving = false;		
			HPWidgetEvent.HPWidgetTouchArgument tArgument = mEventArgument.getTouchEventArgs();
			if(tArgument == null)
			{
				return 0;
			}
			if(mSysEnv == null)
			{
				return 0;
			}

			HPGlobalVars pVars = (HPGlobalVars)mSysEnv.getObject(22);
			if(pVars == null )
			{
				return 0;
			}
			HPOSEXAPI osAPI =(HPOSEXAPI) mSysEnv.getObject(16);
			if(osAPI == null)
			{
				return 0;
			}
		 	pVars.getMapCtrlStatus().iNumOfGesturePoint = 0;
		 	pVars.getMapCtrlStatus().parrGesturePoint.clear();
			long iStartTime = osAPI.getTickCount();		
		    
		    while(iRet == 0)
		    {
		    	if(mEventArgument.eventType == 2)
		    	{
		    		if(((pVars.getMapCtrlStatus().ulEventSwitch & 4L) == 4L) ||
		    				((pVars.getMapCtrlStatus().ulEventSwitch & 0x10L) == 16L))
		    		 {
		    			// The capacity test runs first, so a full array is never written. Once
		    			// bMoving is true, no further points are added.
		    			if((pVars.getMapCtrlStatus().iNumOfGesturePoint < HPMapCtrlStatus.NAVI_HP_NUMOFGESTUREPOINTS ) && addGesturePoint(pVars.getMapCtrlStatus(),tArgument.iX,tArgument.iY) 
		    					&& !bMoving)
		    			 {	    				
		    				if(pVars.getMapCtrlStatus().iNumOfGesturePoint >= 2)
		    				 {	    					
		    					 if((pVars.getMapCtrlStatus().ulEventSwitch & 4L) == 4L)
		    					 {
		    							bMoving = isTouchMoving(pVars.getMapCtrlStatus().parrGesturePoint.toArray(),
		    									pVars.getMapCtrlStatus().iNumOfGesturePoint, HPMapCtrlStatus.MIN_OF_GESTURE_DISTANCE);
		    						}else
		    						{
		    						 if((pVars.getMapCtrlStatus().ulEventSwitch & 0x10L) == 16L)
		    							 {
		    								bMoving = isTouchMoving(
		    										pVars.getMapCtrlStatus().parrGesturePoint.toArray(),
		    										pVars.getMapCtrlStatus().iNumOfGesturePoint, HPMapCtrlStatus.MIN_OF_TOUCHMOVING_DISTANCE);
		    								if(bMoving)
		    								{
		    									return 16;
		    								}
		    							 }
		    						}		    				 								
		    				}
		    			}
		    		}	
		    	}
		    	long iEndTime = osAPI.getTickCount();
		    	if(!bMoving)
		    	{
		    		// Applies only before movement is recognised; after that, the press can run
		    		// until release or the maximum down time.
		    		if(iEndTime - iStartTime >  pVars.getMapCtrlStatus().iChangeCursorModeTime)
		    		{
		    			return 8;
		    		}
		    	}
		    	osAPI.sleep(pVars.getMapCtrlStatus().iPeekSleepTime);
		    	iRet = pVars.getMovingPeekUpListener().OnMapMovingPeekUp(mEventArgument);
		    	if(iRet != 0)
		    	{
		    		if(mEventArgument.eventType == 2)
		    		{
		    			if(bMoving)
		    			{
		    				pRet.setData(0);
		    				return 4;
		    			}
		    			return 0;
		    		}
		    		// Any other event type clears iRet so the loop keeps polling.
		    		iRet = 0;
		    	}
		    	
		 	   if(iEndTime - iStartTime > HPMapCtrlStatus.NAVI_HP_MAXOFDOWNTIME)
		 	   {
		 		   break;
		 	   }
		 	   
		    }
	    return 0;
	}
	/**
	 * Lets any panning-stop listener react first, then resets the step to 2 and clears the moving
	 * flag, event and delta. Every path in wndProc that ends a drag or finger pan goes through
	 * here.
	 */
	private void stopMoving(HPGlobalVars pVars)
	{
		HPMapEvent pMapEvent = pVars.getMapEvent();
		
		if(pMapEvent != null && pMapEvent.getOnPanningStopListener() != null)
		{
			pMapEvent.getOnPanningStopListener().OnPanningStop();
		}
		pVars.getMapCtrlStatus().iCurrOfMovingStep = 2;
		pVars.getMapCtrlStatus().iIsMoving = false;
		pVars.getMapCtrlStatus().iMovingEvent = (short)0;
		pVars.getMapCtrlStatus().iMovingDelta = 0;			
	};
	public HPMapWarper getMapWarper() {
		return mMapWarper;
	}

	public void setMapWarper(HPMapWarper mMapWarper) {
		this.mMapWarper = mMapWarper;
	}

	/**
	 * Returns false when touch data, env, global vars or the map API are missing, or when drive
	 * mode is 2 and the emulator is not paused. Otherwise it returns true, even for events it
	 * ignores.
	 */
	public boolean wndProc(HPWidgetEvent.HPWidgetEventArgument mEventArgument)
	{
		HPSysEnv env = mSysEnv;
		HPDefine.HPPoint pt = new HPDefine.HPPoint();
		HPDefine.HPPoint pStep = new HPDefine.HPPoint();
		HPDefine.HPPoint pt_2 = new HPDefine.HPPoint();
		HPDefine.HPIntResult mRet= new HPDefine.HPIntResult();
		
		boolean bRet = false;
		HPWidgetEvent.HPWidgetTouchArgument event = mEventArgument.getTouchEventArgs();
		
		if(event == null)
		{
			return false;
		}
		if(env == null)
		{
			return false;
		}
		HPGlobalVars pVars = (HPGlobalVars)env.getObject(22);
		if(pVars == null)
		{
			return false;
		}

		HPMapAPI papi = (HPMapAPI)env.getObject(0);
		if(papi == null)
		{
			return false;
		}
		 if(papi.getDriveMode()==2 && !env.getEmuAPI().isPaused())
		 {
			 return false;
		 }

		 HPMapView pMapView = pVars.getMapView();	
		 HPMapEvent pMapEvent =  pVars.getMapEvent();
		 HPMapControl pMapControl= pVars.getMapControl();
		 bRet =true;
		 switch(mEventArgument.eventType)
		 {
			 case 2:
			 {
				 switch (mEventArgument.eventSubtype)
				 {
			 		case 1:
			 		{				 
				
						pt_2.x =(short) event.iX;
						pt_2.y =(short) event.iY;				
					
						if(pVars.getMapCtrlStatus().iIsMoving == true)
						{
								  	
							// For a finger pan, the final point is sent with panTo mode 0 before
							// the moving state is reset.
							if(pVars.getMapCtrlStatus().iMovingEvent == 3)
							{						
								pMapControl.panTo(0,pt_2);					
							}						
							stopMoving(pVars);					
						}else
						{
							int menCtrlMode = 0;
							if(pMapView.getCursorMode() == 1 )
							{
								menCtrlMode = mapCtrlModeOfBroswer(mSysEnv,mEventArgument);
							}else
							{
								menCtrlMode = mapCtrlModeOfNavigation(mSysEnv,mEventArgument,mRet);
							} 
							// modes: 1 jump to point, 2 drag, 4 gesture, 8 cursor mode, 16 finger panning
							switch(menCtrlMode)
							{
								case 1:
								{/////jump to the touched point
									pt.x =pt_2.x;
									pt.y =pt_2.y;
									if(pMapEvent != null &&
										pMapEvent.getOnJumpListener()	!= null
									 )
									{
										// A jump listener returning true consumes the jump, so the
										// map is neither moved nor updated.
										if(pMapEvent.getOnJumpListener().OnJump(pt))
										{
											break;
										}									
									}
									pMapControl.moveTo(pt);
									if(pVars.getMapViewUpdateListener() != null)
									{
										pVars.getMapViewUpdateListener().OnUpdate(true);
									}
								}
									break;
								case 2:
								{/////drag
									if(pMapEvent != null &&
										pMapEvent.getOnTouchListener() != null)
									{
										if(pMapEvent.getOnTouchListener().OnTouch(mEventArgument))
										{
											break;	/////need not deal with pen_down and pen_up
										}																	
									}
									// Marking event 1 makes isStopMoving watch no-up bit 1. Each
									// pass refills pt through getMSCenter, measures the step from
									// it toward the touch, moves and redraws, then polls. A
									// nonzero poll or a stop bit ends the loop through stopMoving.
									pVars.getMapCtrlStatus().iIsMoving = true;
									pVars.getMapCtrlStatus().iMovingEvent = (short)1;									
									int iRet = 0;
									do
									{
										if(iRet != 0)
										{
											stopMoving(pVars);
											break;
										}
										if(isStopMoving(pVars))
										{
											stopMoving(pVars);
											break;
										};
										getMSCenter(pt);	
										getTouchOffsetCenter(pVars,mEventArgument,pt, pStep);
										pt.x+= pStep.x;
										pt.y+= pStep.y;
										pMapControl.moveTo(pt);
										if(pVars.getMapViewUpdateListener() != null)
										{											
											pVars.getMapViewUpdateListener().OnUpdate(true);
										}
										iRet = pVars.getMovingPeekUpListener().OnMapMovingPeekUp(mEventArgument);									
									}while(true);
									
								}									
									break;
								case 8:
								{
									if(pMapEvent != null &&
										pMapEvent.getOnCursorChangedListener() != null)
									{
										if(pMapEvent.getOnCursorChangedListener().OnCursorChanged())
										{
											break;
										}
										
									}
									// Unless a listener consumes it, cursor mode 1 sends later
									// presses through the browse routine.
									pMapView.setCursorMode(1);
									
								}
									break;
								case 16:
								{
									if( pMapEvent != null && pMapEvent.getOnTouchListener() != null)
									{
										if(pMapEvent.getOnTouchListener().OnTouch(mEventArgument))
										{
											break;
										}									
									}
									pVars.getMapCtrlStatus().iIsMoving = true;
									// Event 3 lets later subtype-3 events continue the pan with
									// panTo mode 2, and subtype 2 or a new press end it with mode
									// 0.
									pVars.getMapCtrlStatus().iMovingEvent = (short)3;
									pMapControl.panTo(1,pt_2);
								}									
									break;
								case 4:
								{
									if(pMapEvent != null && pMapEvent.getOnGestureListener()!= null)
									{
										// mRet holds the value set by the navigation routine,
										// which is 0 on the path that returns 4.
										pMapEvent.getOnGestureListener().OnGestureEvent(null,0, mRet.getData());
									}								
								}								
									
									break;
							}
						}
					}
					break;
				case 2:	 
				{
					// A touch listener returning true consumes the event, leaving any movement
					// active.
					if(pMapEvent != null && pMapEvent.getOnTouchListener()!= null)
					{
						if((pMapEvent.getOnTouchListener().OnTouch(mEventArgument)) != false)
						{
							break;
						}
					}
					
					if(pVars.getMapCtrlStatus().iIsMoving == true)
					 {						 
						if(pVars.getMapCtrlStatus().iMovingEvent == 3)
						{
							pt_2.x =(short) event.iX;
							pt_2.y =(short) event.iY;
							
							pMapControl.panTo(0,pt_2);
						}
					 }
					if(pVars.getMapCtrlStatus().iIsMoving ==true)
					{
						stopMoving(pVars);
					} 
				}
				break;
				// Only a finger pan reacts here; a drag does its own polling inside the subtype-1
				// loop.
				case 3:
				{
					if(pMapEvent != null && pMapEvent.getOnTouchListener()!= null)
					{
						if(pMapEvent.getOnTouchListener().OnTouch(mEventArgument) != false)
						{
							break;
						}
					}
					if(pVars.getMapCtrlStatus().iIsMoving == true && pVars.getMapCtrlStatus().iMovingEvent == 3)
					{
						pt_2.x =(short) event.iX;
						pt_2.y =(short) event.iY;
						pMapControl.panTo(2,pt_2);
					}	
				}		
				break;
				default:
					break;
				}
			}
			break;
			default:
				break;
		}
		return bRet;
	 }
}
