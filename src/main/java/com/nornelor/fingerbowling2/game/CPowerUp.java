/*
 * Manages the game's power-ups. It builds per-level tables of positive and negative power-up
 * types, each with a mask saying which frames they appear in, and picks types from a shuffled
 * order. It spawns collectable positive icons, keeps the bank of collected ones, and applies the
 * chosen effects to the ball, alley width and pin drawing. Every frame, update handles icon pickup
 * and the negative obstacles' effect on the ball. All shared state lives in GameData, and the
 * placement tables must be loaded before reset or any generate call reads them.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.engine.JVector3f;

public class CPowerUp
{
	/**
	 * Shared game state read and written by every method here: level, frame, throw, ball, alley,
	 * bank and effect fields.
	 */
	GameData 	pGameData;
	Context 	pContext;
	CBall 		pBall;
	C3DDrawing 	pDrawing;
	
	//-------------------------------------------------------------------------	

	class PowerUpPlacementData
	{
		/**
		 * Power-up type codes that this level can hand out.
		 */
		byte 	list[] 			= null;
		/**
		 * One entry per frame of the ten-frame game, copied from the active table for this level.
		 */
		byte 	bFrameActive[] 	= null;
		/**
		 * Indices into list, in shuffled order; generation reads them through randListIndex.
		 */
		short 	randList[]		= null;
		short	randListIndex;

		/**
		 * Sizes list and randList to the level set's count, so randList must be filled with
		 * exactly that many valid indices before generation.
		 */
		PowerUpPlacementData(int size)
		{
			list 		= new byte [size];
			bFrameActive= new byte [10];
			randListIndex= 0;
			randList	= new short[size];
		}	

		/**
		 * Drops the arrays; the object must not be used for generation afterwards.
		 */
		void destroy()
		{
			list		= null;
			bFrameActive= null;
			randList	= null;
		}
	}
	
	//-------------------------------------------------------------------------

	PowerUpPlacementData PPPlacementData[] = null;
	PowerUpPlacementData NPPlacementData[] = null;
	
	/**
	 * Direction of the moving obstacle (negative type 4); set true by setNegativePowerUp and
	 * flipped in update at each bound.
	 */
	boolean	 			bMovingPlatterMoveRight;

	//-------------------------------------------------------------------------

	CPowerUp(Context pContext, GameData pGameData, CBall pBall, C3DDrawing pDrawing)
	{
		this.pContext		= pContext;		
		this.pGameData		= pGameData;
		this.pBall			= pBall;
		this.pDrawing 		= pDrawing;

		// Tables must exist before reset, and reset must run before the bank is cleared, since
		// reset drives the drawing and ball through the two set methods.
		loadPowerUpPlacementData();	
		reset();		
		resetPowerUpBank();
	}
	
	//-------------------------------------------------------------------------

	void destroy()
	{
		// Assumes loadPowerUpPlacementData has run; both arrays are nulled, so a second call would
		// throw.
		for (int i = PPPlacementData.length - 1; i >= 0; i--)
		{ 
			PPPlacementData[i].destroy();		
			PPPlacementData[i] = null;		
		}
		PPPlacementData	= null;		

		for (int i = NPPlacementData.length - 1; i >= 0; i--)
		{ 
			NPPlacementData[i].destroy();		
			NPPlacementData[i] = null;		
		}
		NPPlacementData	= null;		
	}

	//-------------------------------------------------------------------------
	
	void loadPowerUpPlacementData()
	{
		// Each level set: power-up count followed by that many power-up types
		byte ppSetData[] =
		{
			2, 1, 2,
			4, 1, 2, 6, 3,
			4, 6, 3, 7, 4,
			4, 7, 4, 8, 5,
			4, 1, 2, 8, 5,
			6, 1, 2, 6, 3, 7, 4,
			6, 1, 2, 6, 3, 8, 5,
			6, 1, 2, 7, 4, 8, 5,
			6, 6, 3, 7, 4, 8, 5
		};

		// Per frame: bit 1 = active on first throw, bit 2 = active on second throw
		byte ppSetActive[ ][ ] =
		{
			{0,0,2,0,1,0,1,2,1,0},
			{2,2,1,2,2,2,0,1,2,0},
			{3,2,0,2,1,2,0,1,2,0},
			{3,0,1,1,0,1,2,1,2,0},
			{3,0,1,1,2,2,0,2,2,0},
			{3,2,0,1,2,1,2,1,0,1},

			{1,1,1,2,2,2,1,1,1,1},
			{3,0,1,0,3,0,1,2,2,0},
			{3,2,1,0,1,0,1,1,3,0}  
		};	
				
		// Read cursor into the flat ppSetData array; it advances past each count byte and then
		// that set's types. For example, the first set 2,1,2 gives list {1,2}, and the cursor
		// lands on the 4 that starts the next set.
		int ppSetIndex = 0;
		
		// Builds seven level entries, consuming the sets and activation rows in order from the
		// start.
		PPPlacementData = new PowerUpPlacementData[7];
			
		for (int ppID = 0; ppID < 7; ppID++)
		{	
			PPPlacementData[ppID] = new PowerUpPlacementData(ppSetData[ppSetIndex++]);			
			
			for (int listID = 0; listID < PPPlacementData[ppID].list.length; listID++)
				PPPlacementData[ppID].list[listID] = ppSetData[ppSetIndex++];

			for (int activeID = 0; activeID < 10; activeID++)
				PPPlacementData[ppID].bFrameActive[activeID] = ppSetActive[ppID][activeID];
		}
				
		//---------------------------------------------------------------------

		byte npSetData[] =
		{
			2, 1, 6,
			4, 1, 6, 5, 3,
			4, 5, 3, 7, 2,
			4, 7, 2, 4, 8,
			4, 1, 6, 4, 8,
			6, 1, 6, 7, 2, 9, 10,
			6, 1, 6, 5, 3, 4, 8,
			8, 5, 3, 7, 2, 4, 8, 9, 10,
			8, 1, 6, 7, 2, 4, 8, 9, 10
		};

		// Here a frame is active whenever its value is nonzero, and generateNegativePowerUp only
		// ever uses it on the first throw.
		byte npSetActive[ ][ ] =
		{
			{0,0,0,1,0,0,1,0,1,0},
			{0,1,0,1,1,0,1,0,0,0},
			{1,1,1,0,1,0,0,1,0,1},
			{0,1,0,1,1,1,1,0,1,0},
			{1,1,1,0,1,0,1,0,1,1},
			{0,1,1,1,1,1,1,1,1,0},

			{1,1,1,0,1,1,1,1,1,1},
			{0,1,1,1,1,1,1,1,1,1},
			{0,1,1,1,1,1,1,1,1,1}  
		};		
		
		// Same flat-array cursor scheme as ppSetIndex, applied to npSetData.
		int npSetIndex = 0;
		
		NPPlacementData = new PowerUpPlacementData[7];
			
		for (int npID = 0; npID < 7; npID++)
		{	
			NPPlacementData[npID] = new PowerUpPlacementData(npSetData[npSetIndex++]);			
			
			for (int listID = 0; listID < NPPlacementData[npID].list.length; listID++)
				NPPlacementData[npID].list[listID] = npSetData[npSetIndex++];

			for (int activeID = 0; activeID < 10; activeID++)
				NPPlacementData[npID].bFrameActive[activeID] = npSetActive[npID][activeID];
		}
	}
	
	//-------------------------------------------------------------------------

	void randomizePowerUpList()
	{
		// Only the current level's order is reshuffled. Resetting the cursor makes generation
		// restart at the first shuffled entry.
		PPPlacementData[pGameData.levelID].randListIndex = 0;
		pGameData.getRandomizeList(PPPlacementData[pGameData.levelID].randList, PPPlacementData[pGameData.levelID].list.length);

		NPPlacementData[pGameData.levelID].randListIndex = 0;
		pGameData.getRandomizeList(NPPlacementData[pGameData.levelID].randList, NPPlacementData[pGameData.levelID].list.length);
	}

	//-------------------------------------------------------------------------

	void reset()
	{
		// Negative first: setNegativePowerUp restores the normal alley width, and
		// setPositivePowerUp with 0 then only resets the ball.
		setNegativePowerUp(0);
		setPositivePowerUp(0);	
	}

	//-------------------------------------------------------------------------

	void resetPositivePowerUpIcons()
	{
		for (int icon = 1; icon >= 0; icon--)
			pGameData.posPowerUpIconType[icon] = 0;
	}

	//-------------------------------------------------------------------------

	void resetPowerUpBank()
	{
		// Slot 0 is never filled by pushPowerUpInBank or the compaction, so the count starts at 1
		// and collected items occupy slots 1 upward.
		pGameData.posPowerUpBankCnt = 1;
		 				
		for (int bank = 5; bank >= 0; bank--)
			pGameData.posPowerUpBank[bank] = 0;
	}

	//-------------------------------------------------------------------------

	void pushPowerUpInBank(int type)
	{
		// Type 0 and a full bank are ignored silently, so a pickup made while the bank is full is
		// lost.
		if ((type != 0) && (pGameData.posPowerUpBankCnt < Defines.POSITIVE_POWERUP_BANK_SIZE))
			pGameData.posPowerUpBank[pGameData.posPowerUpBankCnt++] = type;			
	}	

	//-------------------------------------------------------------------------
	
	void popPowerUpFromBank(int id)
	{	
		// After clearing slot id, the bank is rebuilt by copying each nonzero slot down to the
		// next free position. For example, [0,a,b,c] with id 2 becomes [0,a,c,0] with count 3.
		pGameData.posPowerUpBank[id] = 0;
		pGameData.posPowerUpBankCnt = 1;
		
		// Compact the remaining power-ups towards the start of the bank
		for (int i = 1; i < Defines.POSITIVE_POWERUP_BANK_SIZE; i++)
		{
			if (pGameData.posPowerUpBank[i] > 0)
			{
				pGameData.posPowerUpBank[pGameData.posPowerUpBankCnt++] = pGameData.posPowerUpBank[i];

				// A slot is zeroed only after its value has moved lower, so an item copied onto
				// itself is kept.
				if (i >= pGameData.posPowerUpBankCnt)
					pGameData.posPowerUpBank[i] = 0;
			}
		}
	}

	//-------------------------------------------------------------------------

	int generateNegativePowerUp()
	{
		int powerUp = 0;

		System.out.println("generateNegativePowerUp");

		// Negative power-ups are only drawn on a frame's first throw, and only when that frame's
		// entry is nonzero; otherwise the result is 0, meaning none.
		if ((pGameData.throwID == 0) && (NPPlacementData[pGameData.levelID].bFrameActive[pGameData.frameID] > 0))
		{	
			// The cursor grows by one per draw, so a single subtraction wraps it back to 0 once
			// every shuffled index has been used, and the cycle repeats in the same order.
			if (NPPlacementData[pGameData.levelID].randListIndex >= NPPlacementData[pGameData.levelID].list.length)
				NPPlacementData[pGameData.levelID].randListIndex -= NPPlacementData[pGameData.levelID].list.length;

			powerUp = NPPlacementData[pGameData.levelID].list[NPPlacementData[pGameData.levelID].randList[NPPlacementData[pGameData.levelID].randListIndex++] ];
		}

		return powerUp;
	}

	//-------------------------------------------------------------------------

	void generatePositivePowerUpIcons()
	{
		System.out.println("generatePositivePowerUpIcons");

		// Icons are capped by the free bank slots. If the bank is full the count is zero or
		// negative and nothing spawns.
		short powerUpGenerateCnt = (short)Math.min(Defines.POSITIVE_POWERUP_ICON_COUNT, Defines.POSITIVE_POWERUP_BANK_SIZE - pGameData.posPowerUpBankCnt);

		// The frame mask is tested against throwID + 1: bit value 1 on the first throw and 2 on
		// the second. A value of 3 therefore spawns on both throws.
		if (((PPPlacementData[pGameData.levelID].bFrameActive[pGameData.frameID] & (pGameData.throwID + 1)) > 0) && (powerUpGenerateCnt > 0))
		{
			for (int iconID = 0; iconID < powerUpGenerateCnt; iconID++)
			{
				if (PPPlacementData[pGameData.levelID].randListIndex >= PPPlacementData[pGameData.levelID].list.length)
					PPPlacementData[pGameData.levelID].randListIndex -= PPPlacementData[pGameData.levelID].list.length;
	 		
				// The lateral position is spread over the alley minus a 5-unit margin per side.
				// For example, alleyCurWidth 60 gives nextInt(110), so x falls in -55..54.
				int randNo  =  pGameData.random.nextInt((int)((pGameData.alleyCurWidth - 5) * 2));
	 		
				pGameData.posPowerUpIconType[iconID] = PPPlacementData[pGameData.levelID].list[PPPlacementData[pGameData.levelID].randList[PPPlacementData[pGameData.levelID].randListIndex++] ];
				// Icons sit at z 350 and 800, one per iconID.
				pGameData.posPowerUpIconPos[iconID].set(randNo - (pGameData.alleyCurWidth - 5), 0, iconID * 450.0f + 350.0f);
			}
		}
	}

	//-------------------------------------------------------------------------

	void setNegativePowerUp(int id)
	{
		System.out.println("setNegativePowerUp");

		// Pin palette, alley width and the three obstacle slots are reset on every call, so
		// switching types never leaves the previous effect's state behind.
		pDrawing.setPinPalette((short)0);
		pDrawing.setAlleyWidth(Defines.ALLEY_WIDTH_NORMAL);
			
		pGameData.negPowerUpActive = id;
		pGameData.negPowerUpRadius = 0.0f;
			
		for (int i = 2; i >= 0; i--)
		{	
			pGameData.bNegPowerUpVisible[i] = false;
			pGameData.negPowerUpPos[i].set(0,0,0);
			pGameData.negPowerUpFrame[i] = 0;
		}
			
		switch (pGameData.negPowerUpActive)
		{
			case 0 	:
			case 10	: 
				break;

			case 1	: 	
				pDrawing.setAlleyWidth(Defines.ALLEY_WIDTH_SHORT);
				break;
	
			case 2 	: 	
					// Replaces the pin sprite with a freshly loaded one and switches to palette 1
					// to match it.
					pDrawing.spritePin.destroy();
					pDrawing.spritePin = new CSprite(pContext);
					pDrawing.spritePin.load(R.raw.metalpin, R.raw.pinspd);
					pDrawing.setPinPalette((short)1);
				break;
						
			case 3 	:	
				{	
					// Places the partition at a random x kept 20 units inside each alley edge.
					int randNo  = pGameData.random.nextInt((int)((pGameData.alleyCurWidth - 20.0f) * 2));
					pGameData.negPowerUpPos[0].set(randNo - (pGameData.alleyCurWidth - 20.0f), 0, 0);  					
				}
				break;

			case 4	:
				pGameData.negPowerUpPos[0].set(0,0,0);
				bMovingPlatterMoveRight = true;
				break;

			case 5	:
			case 6	:
			case 7	:
				// Three obstacles of radius 15, each placed at a random x that keeps the radius
				// inside the alley. Their z positions are 150, 400 and 650.
				pGameData.negPowerUpRadius = 15.0f;

				for (int i = 2; i >= 0; i--)
				{
					int randNo =  pGameData.random.nextInt((int)((pGameData.alleyCurWidth - pGameData.negPowerUpRadius) * 2));
					pGameData.negPowerUpPos[i].set(randNo - (pGameData.alleyCurWidth - pGameData.negPowerUpRadius),0, i * 250.0f + 150.0f);
					pGameData.bNegPowerUpVisible[i] = true;
				}
				break;

			case 8	:
			case 9	:	
				// A single field centred on the alley at NP_DIPOLAR_POS_Z; its radius of 150 is
				// the half-depth of the z band that update tests against.
				pGameData.negPowerUpPos[0].set(0,0,Defines.NP_DIPOLAR_POS_Z);
				pGameData.negPowerUpRadius = 150.0f;
				break;
	
			default 				: 
				// Unknown ids fall back to type 0 through recursion, which also sets
				// negPowerUpActive to 0.
				setNegativePowerUp(0);
				break;
		}		
	}

	//-------------------------------------------------------------------------

	void setPositivePowerUp(int id)
	{
		System.out.println("setPositivePowerUp");
				
		pGameData.posPowerUpActive = id;

		switch (id)
		{
			// Id 0 restores the default ball; ids 2 to 8 map to ball types id - 1.
			case 0 		: pBall.setBall(0);			break; 

			case 1 		: 
			{
				// Widens the alley by one step from its final width: short goes to normal, and
				// anything else goes to wide.
				if (pGameData.alleyFinalWidth == Defines.ALLEY_WIDTH_SHORT)
					pDrawing.setAlleyWidth(Defines.ALLEY_WIDTH_NORMAL);
				else
					pDrawing.setAlleyWidth(Defines.ALLEY_WIDTH_WIDE);				
			}	
				break;


			case 2 		: pBall.setBall(1);			break;
			case 3		: pBall.setBall(2);			break;
			case 4 		: pBall.setBall(3);			break;
			case 5 		: pBall.setBall(4);			break;
			case 6 		: pBall.setBall(5);			break;
			case 7		: pBall.setBall(6);			break;
			case 8		: pBall.setBall(7);			break;
		}
	}	

	//-------------------------------------------------------------------------

	void update(float sec)
	{
		// Icons are only interacted with while the ball is rolling on the ground.
		for (int iconID = 1; iconID >= 0; iconID--)
		{
			if (pGameData.posPowerUpIconType[iconID] > 0)
			{
				if (pGameData.bBallOnGround)
				{
					// Attractor ball pulls nearby power-up icons towards itself
					if (pGameData.ballType == 3)
					{
						if (CCollision.sphere_2_sphere(pGameData.ballPos, pGameData.ballRadius, pGameData.ballStep, pGameData.posPowerUpIconPos[iconID], 185.0f))
						{ 					
							JVector3f dist = JVector3f.sub(pGameData.ballPos ,pGameData.posPowerUpIconPos[iconID]);
														
							// The step is capped at the current distance, so the icon reaches the
							// ball without overshooting it.
							float pushPower = Math.min(dist.length(), Defines.PP_ATTRACT_SPEED * sec);
							dist.Normalize(); 
							dist.scale(  pushPower );
							pGameData.posPowerUpIconPos[iconID].add(dist);
						}
					}
	
					// The icon is cleared even if the bank was full and the push was ignored.
					if (CCollision.sphere_2_sphere(pGameData.ballPos, pGameData.ballRadius, pGameData.ballStep, pGameData.posPowerUpIconPos[iconID], Defines.PP_ICON_RADIUS))
					{ 
						pushPowerUpInBank(pGameData.posPowerUpIconType[iconID]);
						
						pGameData.posPowerUpIconType[iconID] = 0;
						pGameData.bSfxPowerUpPickEnable = true;
					}
				}
			}
		}
						
		if (pGameData.negPowerUpActive != 0)
		{
			switch (pGameData.negPowerUpActive)
			{
				case 4 	:	
				{			
					// The obstacle may travel half an alley width beyond each edge. For example,
					// width 60 allows x in -90..90.
					float pushLimitX = pGameData.alleyCurWidth * 0.5f;
				
					if (bMovingPlatterMoveRight)
						pGameData.negPowerUpPos[0].x += Defines.NP_MOVING_PLATER_SPEED * sec;
					else
						pGameData.negPowerUpPos[0].x -= Defines.NP_MOVING_PLATER_SPEED * sec;
						
					if (pGameData.negPowerUpPos[0].x > pGameData.alleyCurWidth + pushLimitX)
					{
						bMovingPlatterMoveRight = false;
			
						// Clamps x to the bound rather than reflecting the overshoot; for
						// instance, 93 becomes 90, and the direction flips on the next frame.
						pGameData.negPowerUpPos[0].x  -=  pGameData.negPowerUpPos[0].x  - (pGameData.alleyCurWidth + pushLimitX);	
					}			 
					else if (pGameData.negPowerUpPos[0].x < -(pGameData.alleyCurWidth + pushLimitX))
					{
						bMovingPlatterMoveRight = true;
			
						pGameData.negPowerUpPos[0].x  -=  pGameData.negPowerUpPos[0].x  + (pGameData.alleyCurWidth + pushLimitX);	
					}
				}
				// the moving object also blocks the ball like the partition

				case 3 		:	
				{	
					switch (pGameData.ballType)
					{
						case 0 	:                  
						case 1  : 
						case 2  : 
						case 3	:	
						case 4	:	
						case 5	:	
						case 6  : 
				
							// Between z 450 and 750 the ball must pass within 20 units of the
							// partition's x; otherwise it is lifted off the ground. Ball type 7 is
							// not affected.
							if (pGameData.bBallOnGround && pGameData.ballPos.z > 450.0f && pGameData.ballPos.z < 750.0f && 
								(pGameData.ballPos.x < pGameData.negPowerUpPos[0].x - 20.0f || pGameData.ballPos.x > pGameData.negPowerUpPos[0].x + 20.0f))
							{	
								pGameData.bBallOnGround = false;
					
								// Sends the ball sideways away from the partition at 180 units per
								// second.
								if (pGameData.ballPos.x > pGameData.negPowerUpPos[0].x + 20.0f)
									pGameData.ballVelocity.x = 180.0f;
								else
									pGameData.ballVelocity.x = -180.0f;
							}
							break;
					} 
				}
				break;

				case 5  	: 
				{	
					switch (pGameData.ballType)
					{
						case 0 	:                  
						case 1 	: 
						case 3 	: 	
					
							for (int i = 2; i >= 0; i--)
							{
								if (pGameData.bBallVisible && pGameData.bNegPowerUpVisible[i] && 
									CCollision.sphere_2_sphere(pGameData.ballPos, pGameData.ballRadius, pGameData.ballStep, pGameData.negPowerUpPos[i], pGameData.negPowerUpRadius))			
								{	
									// The last step is undone and replaced with a diagonal step
									// whose size is 0.07 of the forward speed. For example,
									// velocity.z 500 gives 35. A ball left of the obstacle gets
									// step (-35, 0, 35), and a ball right of it gets (35, 0, -35).
									float splitVelX = pGameData.ballVelocity.z * 0.07f;
									pGameData.ballPos.sub(pGameData.ballStep );
	
									if (pGameData.ballPos.x < pGameData.negPowerUpPos[i].x)
										splitVelX = -splitVelX;
	
									pGameData.ballStep.set(splitVelX, 0, -splitVelX);
									pGameData.ballPos.add(pGameData.ballStep);
								}
							}
							break;
		 
						case 2	:
						case 5  : 
						case 6  :
						case 7	:
							
							for (int i = 2; i >= 0; i--)
							{
								if (pGameData.bBallVisible && pGameData.bNegPowerUpVisible[i] && 
									CCollision.sphere_2_sphere(pGameData.ballPos, pGameData.ballRadius, pGameData.ballStep, pGameData.negPowerUpPos[i], pGameData.negPowerUpRadius))			
								{
									// The obstacle is destroyed with a blast effect; ball type 2
									// survives the hit, while the other types vanish.
									if (pGameData.ballType != 2)
										pGameData.bBallVisible = false;

									pGameData.bNegPowerUpVisible[i] = false;
									pGameData.bSfxBlastEnable = true;
									pGameData.sfxBlastType = 0;
									pGameData.sfxBlastPos.set(pGameData.negPowerUpPos[i]);
								}
							}
							break;

						case 4 	:
			
							for (int i = 2; i >= 0; i--)
							{
								// Ball type 4 cancels the whole negative power-up and shows a
								// spark at each obstacle slot.
								pGameData.bSfxSparkEnable[i] = true;
								pGameData.sfxSparkPos[i].set(pGameData.negPowerUpPos[i]);
							}

							setNegativePowerUp(0);
							break;
					}
				}
				break;

				case 6 	:
				{						
					switch (pGameData.ballType)
					{
						case 0 	:                  
						case 2	: 
						case 3  :
						case 5  : 
										
							for (int i = 2; i >= 0; i--)
							{
								// Radius 0 is passed for the ball, so only its centre entering the
								// hole counts; the ball is then hidden and snapped to the hole's
								// position.
								if (pGameData.bBallVisible && CCollision.sphere_2_sphere(pGameData.ballPos, 0, pGameData.ballStep, pGameData.negPowerUpPos[i], pGameData.negPowerUpRadius))			
								{
									pGameData.bBallVisible 		= false;
									pGameData.bSfxBlackHoleFallEnable = true;
									pGameData.ballPos.set(pGameData.negPowerUpPos[i]);
									pGameData.sfxBlackHoleFallPos.set(pGameData.negPowerUpPos[i]);
								}
							}
							break;
	
						case 4 : 

							for (int i = 2; i >= 0; i--)
							{
								pGameData.bSfxSparkEnable[i] = true;
								pGameData.sfxSparkPos[i].set(pGameData.negPowerUpPos[i]);
							}

							setNegativePowerUp(0);
							break;
					}		
				}
				break;

				case 7 			:	
				{	
					switch (pGameData.ballType)
					{
						case 0 	:                  
						case 1	: 
						case 2  :
						case 3  : 
						case 5  : 
									
							for (int i = 2; i >= 0; i--)
							{
								if (pGameData.bBallVisible && CCollision.sphere_2_sphere(pGameData.ballPos, 0, pGameData.ballStep, pGameData.negPowerUpPos[i], pGameData.negPowerUpRadius))			
								{
									pGameData.negPowerUpFrame[i] = 1;
									// A skid of 0.5 seconds begins, and the angle turns by 4 times
									// the forward speed per second. The sign depends on which side
									// of the patch the ball is on.
									pGameData.ballSkidTime = 0.5f;
		
									if (pGameData.ballPos.x > pGameData.negPowerUpPos[i].x)
										pGameData.ballSkidAngle += 4.0f * pGameData.ballVelocity.z * sec;
									else
										pGameData.ballSkidAngle -= 4.0f * pGameData.ballVelocity.z * sec;
								}						
							}
							break;

						case 4 	: 

							for (int i = 2; i >= 0; i--)
							{
								pGameData.bSfxSparkEnable[i] = true;
								pGameData.sfxSparkPos[i].set(pGameData.negPowerUpPos[i]);
							}

							setNegativePowerUp(0);
							break;
					}				
				}
				break;

				case 8	:	
				case 9	:	
					// Advances the field's animation counter at 20 per second.
					pGameData.negPowerUpFrame[0] += 20.0f * sec; 

					switch (pGameData.ballType)
					{
						case 0 	:                  
						case 1  : 
						case 5	: 
						case 6	: 
						case 7  : 
						
							// Inside z ± radius, the ball's sideways velocity changes by 200 per
							// second: positive for type 9 and negative for type 8.
							if (pGameData.bBallVisible && pGameData.ballPos.z > pGameData.negPowerUpPos[0].z - pGameData.negPowerUpRadius && 
								 pGameData.ballPos.z < pGameData.negPowerUpPos[0].z + pGameData.negPowerUpRadius)			
							{	
								if (pGameData.negPowerUpActive == 9)
									pGameData.ballVelocity.x += 200.0f * sec; 							
								else	
									pGameData.ballVelocity.x -= 200.0f * sec; 
							}
							break;

						case 4  : 
							pGameData.bSfxSparkEnable[0] = true;
							// A single spark is placed at the alley edge at the field's depth
							// before the effect is cancelled.
							pGameData.sfxSparkPos[0].set(pGameData.alleyCurWidth, 0, pGameData.negPowerUpPos[0].z);

							setNegativePowerUp(0);
							break;
					}
					break;
			}
		}
	}
}
