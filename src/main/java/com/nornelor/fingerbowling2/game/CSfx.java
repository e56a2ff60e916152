/*
 * Ages the timed visual effects whose state lives in the shared GameData. reset stops every
 * effect, and update is called once per tick with the elapsed seconds. Each running effect's frame
 * moves forward by a rate times dtSec, and the effect is switched off, with its frame set back to
 * 0, once it passes its last frame. Nothing here ever turns a flag on; it only advances and ends
 * effects.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.Defines;

public class CSfx {

	GameData pGameData;

	public CSfx(GameData pGameData) {

		this.pGameData = pGameData;
		// Calling reset here means a new GameData starts with no effect running; the spark arrays
		// must already hold at least three entries.
		reset();
	}

	void reset() {
		
		pGameData.bSfxBlastEnable = false;
		pGameData.sfxBlastFrame = 0;

		pGameData.bSfxBlackHoleFallEnable = false;
		pGameData.sfxBlackHoleFallFrame = 0;

		pGameData.bSfxPowerUpPickEnable = false;
		pGameData.sfxPowerUpPickFrame = 0;

		for (int i = 2; i >= 0; i--) {

			pGameData.bSfxSparkEnable[i] = false;
			pGameData.sfxSparkFrame[i] = 0;
		}
	}

	void update(float dtSec) {

		for (int i = 2; i >= 0; i--) {

			if (pGameData.bSfxSparkEnable[i]) {

				// Frames are fractional. For example, if SFX_FPS * dtSec is 0.5, a spark ends on
				// its fifth update, when the frame reaches 2.5.
				pGameData.sfxSparkFrame[i] += (Defines.SFX_FPS * dtSec);
				if (pGameData.sfxSparkFrame[i] > 2) {

					pGameData.bSfxSparkEnable[i] = false;
					pGameData.sfxSparkFrame[i] = 0;
				}
			}
		}

		if (pGameData.bSfxBlackHoleFallEnable) {

			// The black hole fall uses its own rate, SFX_BLACK_HOLE_FPS, instead of SFX_FPS.
			pGameData.sfxBlackHoleFallFrame += (Defines.SFX_BLACK_HOLE_FPS * dtSec);
			if (pGameData.sfxBlackHoleFallFrame > 2) {

				pGameData.bSfxBlackHoleFallEnable = false;
				pGameData.sfxBlackHoleFallFrame = 0;
			}
		}

		if (pGameData.bSfxPowerUpPickEnable) {

			pGameData.sfxPowerUpPickFrame += (Defines.SFX_FPS * dtSec);

			if (pGameData.sfxPowerUpPickFrame > 2) {

				pGameData.bSfxPowerUpPickEnable = false;
				pGameData.sfxPowerUpPickFrame = 0;
			}
		}

		if (pGameData.bSfxBlastEnable) {

			pGameData.sfxBlastFrame += (Defines.SFX_FPS * dtSec);

			// The blast stops only once its frame is past 3, so it runs one frame longer than the
			// other effects.
			if (pGameData.sfxBlastFrame > 3) {

				pGameData.bSfxBlastEnable = false;
				pGameData.sfxBlastFrame = 0;
			}
		}
	}
}
