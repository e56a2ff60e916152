/*
 * Records which achievement trophies have been earned, as public flags plus a trophy count. The
 * constructor calls reset, which sets each of the fourteen flags to false and the count to 0.
 * Nothing here derives no_of_trofies from the flags, so code that sets a flag has to change the
 * count itself.
 */
package com.nornelor.fingerbowling2.game;

public class HallOfFame {

	public boolean b_score_150_in_a_level;
	public boolean b_hit_a_double;
	public boolean b_hit_a_strike;
	public boolean b_hit_a_turkey;
	public boolean b_hit_5_strike_in_level;
	public boolean b_score_200_in_a_level;
	public boolean b_hit_15_strike_in_a_game;
	public boolean b_hit_25_strike_in_a_game;
	public boolean b_complete_6_challenge_in_a_row;
	public boolean b_complete_3_challenge_in_a_row;
	public boolean b_complete_9_challenge_in_a_row;
	public boolean b_complete_story_mode;
	public boolean b_complete_challenge_mode;
	public boolean b_collect_all_bonous_items;
	
	public int no_of_trofies;
			
	public HallOfFame()
	{
		reset();
	}
	public void reset()
	{
		no_of_trofies 			 = 0;
		b_hit_a_strike 			 = false;
		b_hit_a_double           = false;
		b_hit_a_turkey     		 = false;
		b_hit_5_strike_in_level  = false;
		b_score_150_in_a_level   = false;
		b_score_200_in_a_level   = false;
		b_collect_all_bonous_items = false;
		b_complete_3_challenge_in_a_row =  false;;
		b_complete_6_challenge_in_a_row =  false;
		b_complete_9_challenge_in_a_row =  false;
		b_complete_story_mode			=  false;
		b_complete_challenge_mode		=  false;
		b_hit_15_strike_in_a_game       = false;
		b_hit_25_strike_in_a_game       = false;
		
	}
}
