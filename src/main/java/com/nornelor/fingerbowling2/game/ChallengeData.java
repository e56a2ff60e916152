/*
 * Holds one challenge's targets read from a stream: which pins are in play, and the coin positions
 * with an active flag for each coin. load reads the pin data and then the coin data in a fixed
 * order. resetCoins makes every coin active again, and destroy clears everything.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.display.JInputStream;
import com.nornelor.fingerbowling2.engine.JVector3f;

public class ChallengeData {
	
	boolean[] bCoinActive;
	boolean[] bPinActive;
	
	short nTargetCoins;
	short nTargetPins;
	
	JVector3f[] vCoin = null;
	
	ChallengeData() {
		destroy();
	}

	void destroy() {
		
		nTargetCoins = 0;
		
		if(vCoin!=null) {
			
			for(int i = vCoin.length-1; i >= 0; i--)
				vCoin[i] = null;
 			vCoin = null;
		}
		bCoinActive = null;
		
		nTargetPins = 0;
		bPinActive = null;
	}

	void load(JInputStream pIStream) {

		destroy();
		
		// PIN DATA
		nTargetPins = pIStream.readInt16();
		// The array always has NO_OF_PINS entries, so each pin number read must be below that
		// size.
		bPinActive = new boolean[Defines.NO_OF_PINS];
		
		for(int i = bPinActive.length-1; i >= 0; i--)
			bPinActive[i] = false;
		
		for(int i = 0; i < nTargetPins; i++) {
			int pinNo = pIStream.readInt16();
			bPinActive[pinNo] = true;
		}

		// COIN DATA
		nTargetCoins = pIStream.readInt16();
		// The number of coin positions is a separate stream value from nTargetCoins, read just
		// before it; each position is then read as 16-bit x, y and z values.
		vCoin = new JVector3f[pIStream.readInt16()];
		// Every coin flag starts false until resetCoins is called.
		bCoinActive = new boolean[vCoin.length];
		for(int i = 0; i < vCoin.length; i++) {
			
			vCoin[i] = new JVector3f();
			vCoin[i].x = pIStream.readInt16();
			vCoin[i].y = pIStream.readInt16();
			vCoin[i].z = pIStream.readInt16();
		}		
	}

	void resetCoins() {
		
		for(int i = bCoinActive.length-1; i >= 0; i--)
			bCoinActive[i] = true;
	}
}
