/*
 * Holds one player slot's saved state: a name, three-entry arrays indexed by game mode, a score
 * board per mode, a powerup bank, and the hallOfFame and challangeID values. The constructor
 * allocates every array and board, then calls reset so each starts zeroed with an empty name.
 */
package com.nornelor.fingerbowling2.game;

import com.nornelor.fingerbowling2.Defines;

public class profile
	{
		public String name;
		public int[] scoreOnLevelStart;
		public int[] levelID;
		public int[] frameID;
		public int[] strikeCnt;
		public ScoreBoard[] score_board;
		public int[] powerup_bank;
		public int hallOfFame;
		public int challangeID;
		
		
		public profile() {
			this.name = new String("");
			this.scoreOnLevelStart = new int[3];
			this.levelID = new int[3];
			this.frameID = new int[3];
			this.strikeCnt = new int[3];
			this.score_board = new ScoreBoard[3];
			for (int i = 0; i < 3; ++i) {
				this.score_board[i] = new ScoreBoard();
			}
			this.powerup_bank = new int[Defines.POSITIVE_POWERUP_BANK_SIZE];
			reset();
		}
		
		/**
		 * Reuses the existing arrays and boards rather than reallocating them. The empty name
		 * marks the slot as free for Prefs.
		 */
		public void reset()
		{
			System.out.println("data resetresetreset");
			this.name = "";
			for (int i = 0; i < 3; ++i) {
				this.scoreOnLevelStart[i] = 0;
				this.levelID[i] = 0;
				this.frameID[i] = 0;
				this.strikeCnt[i] = 0;
				this.score_board[i].reset();
			}
			for (int j = 0; j < Defines.POSITIVE_POWERUP_BANK_SIZE; ++j) {
				this.powerup_bank[j] = 0;
			}
			this.hallOfFame = 0;
			this.challangeID = 0;
		}
		
	}
