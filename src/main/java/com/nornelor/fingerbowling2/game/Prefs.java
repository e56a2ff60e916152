/*
 * Keeps the game's persistent player data in memory and mirrors it to Android SharedPreferences:
 * five profile slots with per-mode progress, score boards and a powerup bank, plus high-score
 * tables, the sound flag and a player count. The constructor allocates every slot and table first
 * and then calls loadePrefs, which overwrites a field only where a key is stored, so a fresh
 * install keeps the reset defaults. Game code records progress through updateStoryData,
 * updateChallengeData and updateStandardData, which also submit scores via update_high_score to
 * the table for that mode (0 story, 1 challenge, 2 standard). The matching get methods read the
 * progress back. Nothing reaches storage until savePrefs writes every field under index-suffixed
 * keys and commits.
 */
package com.nornelor.fingerbowling2.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;

import com.nornelor.fingerbowling2.Defines;
import com.nornelor.fingerbowling2.GameTemplateActivity;
import com.nornelor.fingerbowling2.R;
import com.nornelor.fingerbowling2.components.SoundPlayer;
import com.nornelor.fingerbowling2.menu.CHighScoreTable;

public class Prefs {
	
	/**
	 * HALL_OF_FAME_COUNT equals the number of HOF_ constants below. Each of those is a distinct
	 * power of two from 1 to 2048, so any combination fits in one int without overlap, e.g.
	 * HOF_FOUR_BAGGER | HOF_TEN_STRIKES gives 65.
	 */
	public static final int HALL_OF_FAME_COUNT = 12;
	public static final int HIGHEST_OVERALL_SCORE = 1;
	public static final int HOF_CHALLANGE_COMPLETE = 2048;
	public static final int HOF_EIGHT_STRIKES = 16;
	public static final int HOF_FIVE_BAGGER = 2;
	public static final int HOF_FOUR_BAGGER = 1;
	public static final int HOF_NINE_CHALLENGES = 512;
	public static final int HOF_NINE_STRIKES = 32;
	public static final int HOF_SEVEN_STRIKES = 8;
	public static final int HOF_SIX_BAGGER = 4;
	public static final int HOF_SIX_CHALLENGES = 256;
	public static final int HOF_STORY_COMPLETE = 1024;
	public static final int HOF_TEN_STRIKES = 64;
	public static final int HOF_THREE_CHALLENGES = 128;
	public static final int LOWEST_OVERALL_SCORE = 2;
	/**
	 * The number of profile slots is fixed; a slot counts as used only while its name is
	 * non-empty.
	 */
	public static final int MAX_USER_PROFILES = 5;
	/**
	 * Used only to look up the preferences file name resource in savePrefs and loadePrefs.
	 */
	private Context pContext;
	public profile[] UserProfile;
	/**
	 * Five tables are allocated, but save, load, reset and isHighScoreNameMatching touch only
	 * indices 0 to 2, the game modes.
	 */
	public CHighScoreTable[] ScoreTable;
	public static Prefs _prefs;
	public GameTemplateActivity _gameactivity;
	public Canvas canvas;
	
	/**
	 * Saved and restored under the key players, with 0 when nothing is stored.
	 */
	public int players = 0;
	
	public Prefs(Context context)
	{
		pContext = context;
		UserProfile =new profile[MAX_USER_PROFILES];
		int i;
		for(i=0; i < MAX_USER_PROFILES; i++)
		{
			UserProfile[i]= new profile();
		}

		ScoreTable= new CHighScoreTable[5];

		for (i=0; i< 5; i++)
		{
			ScoreTable[i]= new CHighScoreTable();
		}
		// Must run after the allocation loops, because loadePrefs writes into the existing
		// profiles and tables and uses their current values as defaults for missing keys.
		loadePrefs();
	}  // end prefs()
	
	
	/**
	 * Drops the references to all profiles and tables. The profile and score-table methods index
	 * these arrays and will throw once they are null.
	 */
	public void destroy()
	{
		int i;
		for(i=MAX_USER_PROFILES-1;i>=0;i--)
		{
			UserProfile[i]=null;
		}
		UserProfile=null;
		for(i=5-1;i>=0;i--)
		{
			ScoreTable[i]=null;
		}
		ScoreTable=null;
	}

	public boolean isProfleNameMatching(String name)
	{
		// returns true if the name equals the name of an existing profile
		
		int i;
		// An empty name is rejected up front because unused slots hold an empty name and would
		// otherwise count as a match.
		if(name.compareTo("") != 0)
		{
			for(i = 0; i <Prefs.MAX_USER_PROFILES; i++)
			{
				if(name.compareTo(UserProfile[i].name) == 0)
				{
					return true;
				}
			}
		}
		else
			return false;
		
		return false;
	}//isProfleNameMatching()
	/**
	 * Returns the length of a zero-terminated char buffer: it counts the characters before the
	 * first '\0', capped at the array length. For example, {'a','b','\0','x'} gives 2 and
	 * {'a','b'} gives 2. The array needs at least one element, since c[0] is read before the bound
	 * check.
	 */
	public  static int STRLEN(final char c[]){
	  int len = 0;
	  while(c[len]!='\0'){
	    len++;
	    if(len>= c.length){
	      len = c.length;
	      break;
	    }
	  }
	  return len;
	}

	/**
	 * Copies min(dst.length, src.length) characters from the start. No terminator is written and
	 * the rest of dst is left as it was, e.g. a src of 2 into a dst of 4 leaves dst[2] and dst[3]
	 * unchanged.
	 */
	public static  void STRCPY(char[] dst, char[] src)
	{
			int i=0;
			for(i=0; i< dst.length;i++)
			{
				if(i< src.length) {
					dst[i] = src[i];
				}
				else {
					break;
				}
			}
		
	}
	public static  void STRCPY(String dst, char[] src)
	{
		src.toString();
	}
	/**
	 * Copies every character of src into dst from index 0 with no terminator. String.getChars
	 * throws IndexOutOfBoundsException when dst is shorter than src.
	 */
	public static  void STRCPY(char[] dst, String src)
	{
		src.getChars(0, src.length(), dst, 0);
	}
	/**
	 * Compares the whole arrays, so any '\0' and the characters after it take part. Buffers
	 * holding the same text but of different lengths compare unequal.
	 */
	public static  int STRCMP(char[] str1,  char[] str2)
	{
		return new String(str1).compareTo(new String(str2));
	}
	
	/**
	 * The result is str2 compared with str1, so its sign is the reverse of the char[] overload for
	 * the same contents, e.g. str1 "b" and str2 "a" give a negative value.
	 */
	public static  int STRCMP( char[] str1, String str2)
	{
		return str2.compareTo( new String(str1) );
	}
	/**
	 * Returns the index of the first slot whose name equals name exactly, or -2 when none does. An
	 * empty name matches the first free slot.
	 */
	public int get_matching_profile_id(String name)
	{
	 	int i;
	 	int ret = -2; // General Failure for TYPE_DIALOG_PROFILE_EXISTS.
	 	 
	 	for(i=0;i<Prefs.MAX_USER_PROFILES;i++)
	 	{
	 		if(UserProfile[i].name.compareTo(name) == 0)
	 		{
	 			ret = i;
	 			break;
	 		}
	 	}
	 	 
	 	return ret;
	  
	}
	
	/**
	 * Claims the first slot with an empty name and returns its index. It returns -2 for an empty
	 * name or when all five slots are in use. A name already held by another slot is not rejected
	 * here; isProfleNameMatching checks for that. Only the name is written, and nothing is stored
	 * until savePrefs.
	 */
	public int create_new_profile(String name)
	 {
	 	int i;
	 	int ret = -2; // General Failure for TYPE_DIALOG_PROFILE_EXISTS.
	 	
	 	if(name.compareTo("") != 0)
	 	{
			for(i=0;i<Prefs.MAX_USER_PROFILES;i++)
		 	{
				if(UserProfile[i].name.compareTo("") == 0)
		 		{
		 			UserProfile[i].name = name;
		 			ret = i;
		 			break;
		 		}
		 	}
			
	 	 } // if name != "" ends
	 	 
	 	return ret;
	  
	 }
	
	 /**
	  * Checks the three mode tables, 0 to 2, through CHighScoreTable.isNamePresent.
	  */
	 public boolean isHighScoreNameMatching(String name)
	 {
	 	int i;
	 	for(i=0;i<3;i++)
	 	{
	 		if(ScoreTable[i].isNamePresent(name))
	 			return true;
	 	}
	 	 
	 	return false;
	 } // isHighScoreNameMatching ends 
	 
	 /**
	  * Counts slots with a non-empty name, so the result lies between 0 and MAX_USER_PROFILES.
	  */
	 public int get_no_of_profiles()
	 {
	 	int i;
	 	int no_of_profiles = 0;
	 	
	 	for(i=0;i<Prefs.MAX_USER_PROFILES;i++)
	 	{
	 		if(UserProfile[i].name.compareTo("") != 0)
	 			no_of_profiles++;
	 	}
	 	return no_of_profiles;
	 }// get_no_of_profiles ends
	 
	 /**
	  * Clears all five profiles, which also empties their names, and the three mode tables. This
	  * happens in memory only; stored data changes when savePrefs runs. The sound flag and players
	  * are left unchanged.
	  */
	 public void reset()
	{
		int i,j;
		
		for(i=0;i<Prefs.MAX_USER_PROFILES;i++)
		 {
		 	UserProfile[i].reset();	
		 }
		
		 for (j=0; j<3; j++)
		 {
			 ScoreTable[j].reset();	 
		 }
		 
	}// reset() ends
	 /**
	  * game_mode indexes ScoreTable directly: the update methods use 0 for story, 1 for challenge
	  * and 2 for standard. There is no range check beyond the array's own.
	  */
	 public CHighScoreTable get_scoreTable(int game_mode)
	 {
		 return ScoreTable[game_mode];
	 }
	
	 /**
	  * Replaces the whole stored value rather than combining it with the earlier one, so callers
	  * pass the complete flag set.
	  */
	 void updateHOF(int user_id,int hof)
	 {
		 UserProfile[user_id].hallOfFame = hof;
	 }
	
	 public  int getHOF(int user_id)
	 {
		 return UserProfile[user_id].hallOfFame ;
	 }
	
	/**
	 * Story progress lives in entry 0 of the per-mode arrays, and bank_array needs at least
	 * POSITIVE_POWERUP_BANK_SIZE entries. The score submitted to table 0 is the carried-in score
	 * plus this board's total, e.g. 150 at level start and 87 on the board gives 237.
	 */
	public void updateStoryData(int user_id, int scoreOnLevelStart, int level, int frame, int strikeCnt, ScoreBoard Score_Board, int[] bank_array)
	{
		// Story Mode Specific 
		 UserProfile[user_id].scoreOnLevelStart[0] = scoreOnLevelStart;
		 UserProfile[user_id].levelID[0] = level ;
		 UserProfile[user_id].frameID[0] = frame ;
		 UserProfile[user_id].strikeCnt[0] = strikeCnt ;
		 // ScoreBoard.set copies field by field, so later changes to the caller's board do not
		 // reach the profile.
		 UserProfile[user_id].score_board[0].set(Score_Board) ;
		
		 // Common Parameters
		 for(int i = 0; i < Defines.POSITIVE_POWERUP_BANK_SIZE; i++)
			 UserProfile[user_id].powerup_bank[i] = bank_array[i];

		 
		 // High score update
		 update_high_score(0,user_id, Score_Board.total_score + scoreOnLevelStart );
	}// updateStoryData ends 
	
	/**
	 * Reverses updateStoryData. retVal needs at least four entries and receives the score at level
	 * start, the level, the frame and the strike count in that order. Score_Board and bank_array
	 * are overwritten with copies of the stored data.
	 */
	public void getStoryData(int user_id,int[] retVal, ScoreBoard Score_Board, int[] bank_array)
	{
		// Story Mode Specific 
		retVal[0] =UserProfile[user_id].scoreOnLevelStart[0] ;
		retVal[1] =   UserProfile[user_id].levelID[0] ;
		retVal[2] =  UserProfile[user_id].frameID[0] ;
		retVal[3] =    UserProfile[user_id].strikeCnt[0] ;
		Score_Board.set( UserProfile[user_id].score_board[0]) ;
		
		// Common Parameters 
		for(int i = 0; i < Defines.POSITIVE_POWERUP_BANK_SIZE; i++)
			bank_array[i] = UserProfile[user_id].powerup_bank[i];

	}// getStoryData ends
	
	/**
	 * Challenge progress uses entry 1 of scoreOnLevelStart, and the same score goes to table 1 for
	 * named profiles.
	 */
	public void updateChallengeData(int user_id, int challangeID, int score)
	{
		 UserProfile[user_id].challangeID = challangeID;
		 UserProfile[user_id].scoreOnLevelStart[1] = score;

			// High score update
		 update_high_score(1,user_id, score );
		
		
	}// updateChallengeData() ends
	
	/**
	 * retVal[0] receives the challenge id and retVal[1] the stored score.
	 */
	public void getChallengeData(int user_id,int[] retVal)
	{
		retVal[0] = UserProfile[user_id].challangeID;
		retVal[1] = UserProfile[user_id].scoreOnLevelStart[1];
	}// getChallengeData() ends

	
	/**
	 * Standard mode uses entry 2 of the per-mode arrays. The score is only submitted to table 2
	 * and is not kept in the profile, so getStandardData cannot return it.
	 */
	public void updateStandardData(int user_id,int score, int frame, int strikeCnt, ScoreBoard Score_Board)
	{
		// Standard Mode Specific
		System.out.println("updateStandardData  --- score "+score);
		UserProfile[user_id].frameID[2] = frame ;
		UserProfile[user_id].strikeCnt[2] = strikeCnt ;
		UserProfile[user_id].score_board[2].set(Score_Board);
		
	 	// No need to Update Powerups
		
		// High score update
		update_high_score(2,user_id, score );
		
		 
	}// updateStandardData() ends
	
	/**
	 * retVal[0] receives the frame and retVal[1] the strike count. Score_Board is overwritten with
	 * a copy of the stored board.
	 */
	public void getStandardData(int user_id,int[] retVal, ScoreBoard Score_Board)
	{
		// Standard Mode Specific
		retVal[0] = UserProfile[user_id].frameID[2] ;
		retVal[1] = UserProfile[user_id].strikeCnt [2] ;
		Score_Board.set( UserProfile[user_id].score_board[2] );	
	}// getStandardData() ends
	
	/**
	 * Only slots with a non-empty name submit scores, so play in an unused slot never enters a
	 * table. The result stays in memory until savePrefs.
	 */
	public void update_high_score(int game_mode,int user_id, int score)
	{
		System.out.println("game_mode: "+game_mode);
		if(UserProfile[user_id].name.compareTo("") != 0)
		{
			System.out.println("update_high_score: game_mode: "+game_mode);
			System.out.println("UserProfile["+user_id+"].name,score"+UserProfile[user_id].name+"  score: "+score);
			ScoreTable[game_mode].AddNewScore(UserProfile[user_id].name, score, 0);
		}
	} // update_high_score ends
	
	 
	/**
	 * Writes every in-memory value into one editor and commits at the end, so all changes are
	 * applied together. Keys are a field name followed by decimal indices: profile, then mode,
	 * then frame. For example, profile 2, mode 1, frame 7 gives score_ball_1217. loadePrefs must
	 * use the same key strings, or saved values are ignored on the next start.
	 */
	public void savePrefs() 
	{  
			System.out.println("Prefs.savePrefs()");
			String prefs_name = pContext.getResources().getString(R.string.T_PREFS_FILE_NAME);
		    SharedPreferences settings = GameTemplateActivity.getInstance().getSharedPreferences(prefs_name, Context.MODE_PRIVATE);

		    
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putBoolean("SoundStatus", SoundPlayer.isSoundActive);
		    
		    System.out.println("SoundPlayer.isSoundActive :"+SoundPlayer.isSoundActive);
		    editor.putInt("players", players);
		    System.out.println("players :"+players);
		    int i, j, k;
		    for(i=0; i<Prefs.MAX_USER_PROFILES; i++)
			 {
		    	System.out.println("UserProfile[i].name: "+UserProfile[i].name);
		    	// The profile name uses name plus one digit, while the high-score names below use
		    	// name plus two digits, so the key sets stay apart, e.g. name3 versus name03.
		    	editor.putString("name"+i, UserProfile[i].name);
		    	
		    	for(j=0; j<3; j++)    // one entry per game mode
		    	{
		    		editor.putInt("scoreOnLevelStart"+i+j, UserProfile[i].scoreOnLevelStart[j]);
		    		System.out.println("UserProfile[i].scoreOnLevelStart[j]: "+UserProfile[i].scoreOnLevelStart[j]);
		    		
		    		editor.putInt("levelID"+i+j, UserProfile[i].levelID[j]);
		    		System.out.println("UserProfile[i].levelID[j]: "+UserProfile[i].levelID[j]);
		    		
		    		editor.putInt("frameID"+i+j, UserProfile[i].frameID[j]);
		    		System.out.println("UserProfile[i].frameID[j]: "+UserProfile[i].frameID[j]);
		    		
		    		editor.putInt("strikeCnt"+i+j, UserProfile[i].strikeCnt[j]);
		    		System.out.println("UserProfile[i].strikeCnt[j]: "+UserProfile[i].strikeCnt[j]);
		    		
		    		
		    		// Each board has ten frames.
		    		for(k=0; k<10; k++)
					{ 
		    			editor.putInt("score_ball_1"+i+j+k, UserProfile[i].score_board[j].frames[k].score_ball_1);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].score_ball_1: "+UserProfile[i].score_board[j].frames[k].score_ball_1);
			    		
			    		editor.putInt("score_ball_2"+i+j+k, UserProfile[i].score_board[j].frames[k].score_ball_2);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].score_ball_2: "+UserProfile[i].score_board[j].frames[k].score_ball_2);
			    		
			    		editor.putInt("frame_score"+i+j+k, UserProfile[i].score_board[j].frames[k].frame_score);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].frame_score: "+UserProfile[i].score_board[j].frames[k].frame_score);
			    		
			    		editor.putInt("total_score"+i+j+k, UserProfile[i].score_board[j].frames[k].total_score);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].total_score: "+UserProfile[i].score_board[j].frames[k].total_score);
			    		
			    		editor.putInt("ball_count"+i+j+k, UserProfile[i].score_board[j].frames[k].ball_count);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].ball_count: "+UserProfile[i].score_board[j].frames[k].ball_count);
			    		
			    		editor.putInt("waiting_for_next_balls"+i+j+k, UserProfile[i].score_board[j].frames[k].waiting_for_next_balls);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].waiting_for_next_balls: "+UserProfile[i].score_board[j].frames[k].waiting_for_next_balls);
			    		
			    		editor.putBoolean("done"+i+j+k, UserProfile[i].score_board[j].frames[k].done);
			    		System.out.println("UserProfile[i].score_board[j].frames[k].done: "+UserProfile[i].score_board[j].frames[k].done);
					}
		    		
		    		editor.putInt("score_ball_3"+i+j, UserProfile[i].score_board[j].score_ball_3);
		    		System.out.println("UserProfile[i].score_board[j].score_ball_3: "+UserProfile[i].score_board[j].score_ball_3);
		    		
		    		// total_score with two indices is the board total. The per-frame total above
		    		// carries a third index, so the keys differ in length and cannot clash.
		    		editor.putInt("total_score"+i+j, UserProfile[i].score_board[j].total_score);
		    		System.out.println("UserProfile[i].score_board[j].total_score: "+UserProfile[i].score_board[j].total_score);
		    		
		    		
		    		editor.putBoolean("b_enable_extra_chance"+i+j, UserProfile[i].score_board[j].b_enable_extra_chance);
		    		System.out.println("UserProfile[i].score_board[j].b_enable_extra_chance: "+UserProfile[i].score_board[j].b_enable_extra_chance);
		    		
		    	}
		    	
		    	for(k=0; k<Defines.POSITIVE_POWERUP_BANK_SIZE; k++)
				{ 	
			    	editor.putInt("powerup_bank"+i+k, UserProfile[i].powerup_bank[k]);
			    	
				}
		    	
		    	editor.putInt("hallOfFame"+i, UserProfile[i].hallOfFame);
	    		System.out.println("UserProfile[i].hallOfFame: "+UserProfile[i].hallOfFame);
		    	
		    	editor.putInt("challangeID"+i, UserProfile[i].challangeID);
	    		System.out.println("UserProfile[i].challangeID: "+UserProfile[i].challangeID);
			 }
		    
		    // Only tables 0 to 2, with five records each, are stored.
		    for (i=0; i< 3; i++)
			 {
		    	for(j=0; j<5; j++)
		    	{
		    		  editor.putString("name"+i+j, ScoreTable[i].Record[j].name);
		    		  System.out.println("ScoreTable[i].Record[j].name: "+ScoreTable[i].Record[j].name);
		    		  editor.putInt("score"+i+j, ScoreTable[i].Record[j].score);
		    		  System.out.println("ScoreTable[i].Record[j].score: "+ScoreTable[i].Record[j].score);
		    	}
			 }
		    // commit writes synchronously on the calling thread.
		    editor.commit();  
		    System.out.println("SAVE COMMITED....");
		  }
	
	/**
	 * Loads the values written by savePrefs into the objects the constructor allocated. Each
	 * getter falls back to the field's current value, so keys never saved leave the reset defaults
	 * in place. Only the sound flag and players use fixed defaults, false and 0.
	 */
	public void loadePrefs() 
	  {
			int i,j,k;
			System.out.println("Prefs.loadePrefs()");
			 String prefs_name = pContext.getResources().getString(R.string.T_PREFS_FILE_NAME);
			 SharedPreferences settings = GameTemplateActivity.getInstance().getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
			 
			 System.out.println("settings :"+settings);
			 
			 if(settings != null){
				 SoundPlayer.isSoundActive = settings.getBoolean("SoundStatus",false);
				 System.out.println("SoundPlayer.isSoundActive :"+SoundPlayer.isSoundActive);
				 // Load user profiles
				 players = settings.getInt("players", 0);
				 for(i=0; i<MAX_USER_PROFILES; i++)
				 {
					 // A stored name makes the slot count as used again for get_no_of_profiles and
					 // the name checks.
					 UserProfile[i].name = settings.getString("name"+ i, UserProfile[i].name);
					 System.out.println("UserProfile[i].name: "+UserProfile[i].name);
					 for(j=0; j<3; j++)    // one entry per game mode
				    	{
				    		UserProfile[i].scoreOnLevelStart[j] = settings.getInt("scoreOnLevelStart"+i+j,UserProfile[i].scoreOnLevelStart[j] );
				    		System.out.println("UserProfile[i].scoreOnLevelStart[j]: "+UserProfile[i].scoreOnLevelStart[j]);
				    		
				    		UserProfile[i].levelID[j] = settings.getInt("levelID"+i+j,UserProfile[i].levelID[j] );
				    		System.out.println("UserProfile[i].levelID[j]: "+UserProfile[i].levelID[j]);
				    		
				    		UserProfile[i].frameID[j] = settings.getInt("frameID"+i+j, UserProfile[i].frameID[j]);
				    		System.out.println(" UserProfile[i].frameID[j]: " + UserProfile[i].frameID[j]);
				    		
				    		UserProfile[i].strikeCnt[j] = settings.getInt("strikeCnt"+i+j,UserProfile[i].strikeCnt[j] );
				    		System.out.println(" UserProfile[i].strikeCnt[j]: "+UserProfile[i].strikeCnt[j]);
				    		
				    		for(k=0; k<10; k++)
							{ 
				    			UserProfile[i].score_board[j].frames[k].score_ball_1 = settings.getInt("score_ball_1"+i+j+k,UserProfile[i].score_board[j].frames[k].score_ball_1);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].score_ball_1: "+UserProfile[i].score_board[j].frames[k].score_ball_1);
				    			
				    			UserProfile[i].score_board[j].frames[k].score_ball_2 = settings.getInt("score_ball_2"+i+j+k,UserProfile[i].score_board[j].frames[k].score_ball_2);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].score_ball_2: "+UserProfile[i].score_board[j].frames[k].score_ball_2);
				    			
				    			UserProfile[i].score_board[j].frames[k].frame_score = settings.getInt("frame_score"+i+j+k,UserProfile[i].score_board[j].frames[k].frame_score);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].frame_score: "+UserProfile[i].score_board[j].frames[k].frame_score);
				    			
				    			UserProfile[i].score_board[j].frames[k].total_score = settings.getInt("total_score"+i+j+k,UserProfile[i].score_board[j].frames[k].total_score);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].total_score: "+UserProfile[i].score_board[j].frames[k].total_score);
				    			
				    			UserProfile[i].score_board[j].frames[k].ball_count = settings.getInt("ball_count"+i+j+k,UserProfile[i].score_board[j].frames[k].ball_count);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].ball_count: "+UserProfile[i].score_board[j].frames[k].ball_count);
				    			
				    			UserProfile[i].score_board[j].frames[k].waiting_for_next_balls = settings.getInt("waiting_for_next_balls"+i+j+k,UserProfile[i].score_board[j].frames[k].waiting_for_next_balls);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].waiting_for_next_balls: "+UserProfile[i].score_board[j].frames[k].waiting_for_next_balls);
				    			
				    			UserProfile[i].score_board[j].frames[k].done = settings.getBoolean("done"+i+j+k,UserProfile[i].score_board[j].frames[k].done);
				    			System.out.println("UserProfile[i].score_board[j].frames[k].done: "+UserProfile[i].score_board[j].frames[k].done);
				    			
				    			 
							}
				    			
				    		UserProfile[i].score_board[j].score_ball_3 = settings.getInt("score_ball_3"+i+j,UserProfile[i].score_board[j].score_ball_3);
			    			System.out.println("UserProfile[i].score_board[j].score_ball_3: "+UserProfile[i].score_board[j].score_ball_3);
			    			
			    			UserProfile[i].score_board[j].total_score = settings.getInt("total_score"+i+j,UserProfile[i].score_board[j].total_score);
			    			System.out.println("UserProfile[i].score_board[j].total_score: "+UserProfile[i].score_board[j].total_score);
				    		
			    			UserProfile[i].score_board[j].b_enable_extra_chance= settings.getBoolean("b_enable_extra_chance"+i+j,UserProfile[i].score_board[j].b_enable_extra_chance);
			    			System.out.println("UserProfile[i].score_board[j].b_enable_extra_chance: "+UserProfile[i].score_board[j].b_enable_extra_chance);
				    			
				    	}
					 
					 for(k=0; k< Defines.POSITIVE_POWERUP_BANK_SIZE; k++)
						{ 
						 UserProfile[i].powerup_bank[k] = settings.getInt("powerup_bank"+i+k,UserProfile[i].powerup_bank[k]);
						 System.out.println("UserProfile[i].powerup_bank[k]: "+UserProfile[i].powerup_bank[k]);
				    }
					 
					 UserProfile[i].hallOfFame = settings.getInt("hallOfFame"+i,UserProfile[i].hallOfFame);
					 System.out.println("UserProfile[i].hallOfFame: "+UserProfile[i].hallOfFame);
					  
					 UserProfile[i].challangeID = settings.getInt("challangeID"+i,UserProfile[i].challangeID);
					 System.out.println("UserProfile[i].challangeID: "+UserProfile[i].challangeID);
					 
				 }
				 
				 for (i=0; i< 3; i++)
				 {
					for(j=0; j< 5; j++)
					 { 
						  ScoreTable[i].Record[j].name = settings.getString("name"+i+j, ScoreTable[i].Record[j].name);
						  System.out.println("ScoreTable["+i+"].Record["+j+"].name: "+ScoreTable[i].Record[j].name);
						  
						  ScoreTable[i].Record[j].score = settings.getInt("score"+i+j, ScoreTable[i].Record[j].score);
						  System.out.println("ScoreTable["+i+"].Record["+j+"].score: "+ScoreTable[i].Record[j].score);
						  
					}
				 }
			 }
	  }

}
