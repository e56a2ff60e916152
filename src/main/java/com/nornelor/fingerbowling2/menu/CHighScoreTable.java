package com.nornelor.fingerbowling2.menu;

/**
 This is an implementation of a class representing a high score table like
 the ones you find in many arcade machines.
 */
public class CHighScoreTable
{
    /**
     * One table row. An empty name marks an unused slot, which get_no_of_entries does not count;
     * no_of_trofies breaks ties between equal scores.
     */
    public class _Record
	{
		public String name;
		public int score;
		public int no_of_trofies;
		public _Record()
		{
			name = new String("");
			score = 0;
		}
		public void destroy()
		{
			name = null;
		}
	}
	
    //! Eligibility criteria for high scores
	public static final int HS_LARGEST  = 0;
	public static final int HS_SMALLEST = 1;
	
	/**
	 * Five fixed slots with index 0 the best. Record[4] is the lowest-ranked entry, the threshold
	 * isScoreValid compares against.
	 */
	public _Record[] Record= new _Record[5];
	public int eType;					/*!< Eligibility criterium	*/
	
	
	
	
    //! @brief ctor
	public CHighScoreTable()
	{
		for (int i= 4; i>=0; i--) 
		{
			Record[i] = new _Record();
		}
		
		reset();
	}
    //! @brief dtor
	public void destroy()
	{
		for (int i= 4; i>=0; i--) 
		{
			Record[i].destroy();
			Record[i] = null;
		}
		Record = null;
	}

	
    //! @brief Reset the high score table
    
	public void reset()
	{
		System.out.println( "HIGHSCORETABLE  reset()reset()reset()reset()" );
		eType = HS_LARGEST;
		
		for (int i= 4; i>=0; i--) 
		{
			Record[i].name = "";
			Record[i].score = 0;
			Record[i].no_of_trofies = 0;
		}
		
	}
	
	
    /*!
     @brief Check whether @c in_value is eligible for a high score
     @param in_value The input value to check
     @return @c boolean Return @c true if @c in_value is eligible, @c false otherwise
     */
	public boolean isScoreValid( int in_value, int no_of_trofies)
	{
		// Under HS_LARGEST a score of zero or less never qualifies; otherwise it must beat
		// Record[4], or equal it with more trophies.
		if (eType == HS_LARGEST && in_value > 0)
			if (in_value > Record[4].score)
				return true;
			else
				if( in_value == Record[4].score &&   no_of_trofies > Record[4].no_of_trofies )
					return true;
				else
					return false;
		if (eType == HS_SMALLEST && in_value >= 0 && in_value < Record[4].score)
			return true;
		
		return false;
	}
	
    //! @brief Check whether @c name(player name) is in list of high scores
	
	public boolean isNamePresent( String name)
	{
		if (name.compareTo("") != 0)
		{
			for (int i= 4; i>=0; i--) 
			{
				if( name.compareTo(Record[i].name)==0 )
					return true;
			}
			return false;
		}
		else return false;
	}
	
	
	public int get_matching_name_id( String name )
	{
		// -2 means no match, and is also returned for an empty name. With duplicate names the
		// highest index wins.
		int matching_id = -2;
		
		
		if (name.compareTo("") != 0)
		{
			for (int i= 4; i>=0; i--) 
			{
				if( name.compareTo(Record[i].name) == 0 )
				{
					matching_id = i;
					break;
				}
					
			}
			
		}
		return matching_id;
	}
	
    
    
    /*!
     @brief Add a new entry to the high score table
     @param name The name of the player
     @param in_value The players score
     @return @c void
     */
	public void AddNewScore( String name, int in_value, int no_of_trofies)
	{
		int i;	

		System.out.println( "AddNewScore: AddNewScore: " );
		// Sort first so Record[4] really holds the lowest entry before the validity check and the
		// slot search.
		this.rearrange_scores();

		
		
		if (isScoreValid(in_value,no_of_trofies) && name.compareTo("") != 0)
		{
			// get matching name id 
			// update data, if in_value bigger
			
			int matching_name_id = this.get_matching_name_id(name);
			
			if( matching_name_id == -2 )
			{
			
					// Scans upward from the bottom past every slot the new entry outranks under
					// the current criterion; the entry goes just below the first one it does not.
					for (i= 4; i>=0; i--) 
					{
						if ( (eType == HS_LARGEST && (in_value > Record[i].score || (in_value == Record[i].score && no_of_trofies > Record[i].no_of_trofies) ) ) 
							|| (eType == HS_SMALLEST && (in_value <= Record[i].score || Record[i].score == 0))){
							continue;
						}
						else
							break;
					}
					i++;
					
					// then put the new element in its place
				for (int j= 4; j>=i; j--) 
				{
					if (j<4)
					{
						Record[j+1].score = Record[j].score;
						Record[j+1].name  = Record[j].name;
						Record[j+1].no_of_trofies = Record[j].no_of_trofies;
					}
				}
	
				System.out.println( "Record["+i+"].score: "+Record[i].score );
				System.out.println( "Record["+i+"].name: "+Record[i].name );
				
				Record[i].score = in_value;
				Record[i].name = name;
				Record[i].no_of_trofies = no_of_trofies;
			} 
			else
			{ // already exists, so update 
				// An existing player's score is only raised, and trophies only when the score is
				// equal; a lower value changes nothing.
				if( in_value > Record[matching_name_id].score )
				{
					Record[matching_name_id].score = in_value;
				}
				
				else if( in_value == Record[matching_name_id].score && no_of_trofies > Record[matching_name_id].no_of_trofies )
				{
				Record[matching_name_id].no_of_trofies = no_of_trofies;
				}
				// The updated record may now outrank the ones above it.
				rearrange_scores();
			} 
			
		}
	}
	
	
	
	
	/**
	 * Bubble sort, descending by score, then by trophies on equal scores. Equal pairs are never
	 * swapped, and the order is descending whatever eType holds.
	 */
	public void rearrange_scores() {
		for(int i=0; i < 4; i++)
			for(int j=0; j < 4-i; j++)
			{
				_Record temp_record = Record[j];
				
				if (Record[j+1].score > Record[j].score) {
					Record[j] = Record[j+1];
					Record[j+1] = temp_record;
				}
				else if(Record[j+1].score == Record[j].score && Record[j+1].no_of_trofies > Record[j].no_of_trofies)
				{
					Record[j] = Record[j+1];
					Record[j+1] = temp_record;
				}
			}
	}
	
	public int	get_no_of_entries()
	{
		int no_of_entries = 0;
		
		for (int i= 4; i>=0; i--) 
		{
			if( Record[i].name.compareTo("") != 0 )
				no_of_entries++;
		}
		
		return no_of_entries;
	}
	
	
}
