package com.nornelor.fingerbowling2.game;

/**
 * Holds one game of ten frames. In the reset state, ball, running-total and waiting values are -2,
 * which is distinct from any pin count of 0 to 10.
 */
public class ScoreBoard{
	
	class ScoreFrame
	{
		int score_ball_1;      // Pins knocked by the 1st ball
		int score_ball_2;
		int frame_score;          // frame_score = ball1+ball2 or 10+ball1+ball2/nextframe.ball1+ball1 in case fo SPARE
		int total_score;          // Total score including the current frame
		int ball_count;
		int waiting_for_next_balls;  // In case of SPARE,STRIKE, HIT.. wait for next given ball
		boolean done;              // When this frame is done
		
		public ScoreFrame()
		{
			reset();	
		}
		
		/**
		 * Copies field by field, so the two frames never share state.
		 */
		void set(ScoreFrame give)
		{
			 score_ball_1 = give.score_ball_1;
			 score_ball_2 = give.score_ball_2;
			 frame_score = give.frame_score;
			 total_score = give.total_score;
			 ball_count = give.ball_count ;
			 waiting_for_next_balls = give.waiting_for_next_balls ;
			 done = give.done ;
		}
		
		void reset()
		{
			 score_ball_1 = -2;
			 score_ball_2 = -2;
			 frame_score = 0;
			 total_score = -2;
			 ball_count = 0;
			 waiting_for_next_balls = -2;
			 done = false;
		}
		 
	} // ScoreFrame
	
    ScoreFrame[] frames;                 // Scores fo the frames
	int score_ball_3;        // Bonus ball after the 10th frame
	int total_score;         // Current total score
	boolean b_enable_extra_chance;
	
	public ScoreBoard()
	{
		int i;
		
		frames = new ScoreFrame[10];
		
		
		for(i=10-1; i>=0; i--)
		{
			frames[i] = new ScoreFrame();
		}
		
		reset();
	}
	
	/**
	 * After this, set() and reset() fail because frames is null.
	 */
	void destroy()
	{
		int i;
		
		if(frames!=null)
		{
			for(i=10-1; i>=0; i--)
			{
				frames[i]=null;
			}
			
			frames=null;
		}
	}
	
	/**
	 * Deep copy of all ten frames plus the bonus fields. give must not have been destroyed.
	 */
	public void set(ScoreBoard give)
	{
		int i;
		
		for(i=10-1; i>=0; i--)
		{
			frames[i].set(give.frames[i]);
		}
		
		score_ball_3 = give.score_ball_3;
		total_score = give.total_score;
		b_enable_extra_chance = give.b_enable_extra_chance;                      
	}
	
	public void reset()
	{
		 int i;
		
		for(i=10-1; i>=0; i--)
			 frames[i].reset();
				
			 // The board total starts at 0 while frame totals start at -2.
			 score_ball_3 = -2; 
			 total_score = 0;
			 b_enable_extra_chance = false;
			 
	}	
	
	
	
}
