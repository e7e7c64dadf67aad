package com;

import java.util.Vector;

/**
 * Cards are bytes where value/4 is the rank 0..12, and rank 12 is the 2. Within a rank, the larger
 * byte wins.
 */
public final class CardRules {
    
    // kiểm tra các bộ bài đặc biệt
    public static boolean isSpecialHand(Vector cards, boolean thongThang2 ){
        
        
        byte [] a  = new byte [cards.size()];
        //chuyển vào mảng.
        for (int i = 0; i < a.length; i++) a[i] = ((Card)cards.elementAt(i)).id;               
        // tứ quý heo: bốn lá cuối đều là 2
        int i = 9;
        for (; i < 13; i++) {
            if (a[i]/4 != 12) break;
        }
        if (i==4+9) return true;           
       

        // tứ quý 3, chỉ tính khi cờ được bật
        int count = 0;
        for (i = 0; i < 4; i++) {
            if (a[i] / 4 != 0)  break;                
        }
        if (i==4 && thongThang2) return true;           
                       
        // sảnh rồng
        count = 0;
        // Needs ranks 0 through 11 all present: 11 one-step rises, with duplicates skipped. A rise
        // into rank 12 never counts.
        for (i = 0; i < 12; i++) {
            if (a[i]/4 == a[i+1]/4 -1 && a[i+1]/4 !=12 )    count++;
            else if (a[i]/4 == a[i+1]/4)                    continue;
            else                                            break;
        }
        if (count >= 11 )                                   return true;           
        
        // 6 đôi
        count = 0;
        for (i = 0; i < 12; i++) {
            if (a[i]/4 == a[i+1]/4)  {                
                count++;
                // Skips the partner card, so three of a kind counts as one pair and four of a kind
                // as two.
                i++;
            }                
        }
        if (count >= 6)     return true;
        
        // năm đôi thông: số lẻ là đang có đôi, số chẵn là đang chờ đôi kế tiếp
        count = 0;
        int max = 0;
        for (i = 0; i < a.length - 1 && a.length < 48; i++) {
            if (count == 0 && a[i]/4 == a[i+1]/4) {
                count = 1;
            }                                
            else if (count % 2 == 1) {
                if (a[i]/4 == a[i+1]/4 - 1)         {
                    count++;
                }
                else if (a[i]/4 != a[i+1]/4)        {
                    if (count > max) max = count;
                    count = 0;
                }
            }
            else {
                if (a[i]/4 == a[i+1]/4)             {
                    count++;
                }
                else                                 {
                    if (count > max) max = count;
                    count = 0;
                }                    
            }                
        }        
        if (count > max) max = count;
        // Five pairs at ranks 3..7 end with count 9, and (9+1)/2 = 5.
        if ((max+1)/2 >= 5)                          return true;
        
        return false;
    }
    
    /**
     * In-place ascending exchange sort. getHandType, isSpecialHand and the searches below rely on
     * this order.
     */
    public static void sortCards(byte[] a) {
        for (int i = 0; i < a.length -1; i++)    
            for (int j = i+1; j < a.length; j++) 
                if (a[i]>a[j]) {
                    byte tempB;
                    tempB = a[i];
                    a[i] = a[j];
                    a[j] = tempB;
                }                    
    }
    
    /**
     * Return codes match handTypeNames indexes, and -1 means no playable combination. Expects a
     * sorted ascending.
     */
    public static byte getHandType(byte [] a) {
        // cóc
        if (a.length == 1)                                                  return 0 ;
        // đôi
        if (a.length ==2 && a[0]/4==a[1]/4)                                 return 2;
        // ba lá
        if (a.length==3 && a[0]/4==a[1]/4 && a[1]/4==a[2]/4)                return 3;            
        // no 2 in a run of pairs, as in a straight
        if ((a.length == 6 || a.length == 8) && a[a.length - 1]/4 == 12)  return -1;
        // 3 đôi thông
        if (a.length==6) {
            // Odd i must equal the previous rank and even i must be one rank higher, giving pairs
            // at consecutive ranks. The return happens only once the last index passes.
            for (int i = 1; i < a.length; i++) 
                if (i%2 == 1 && a[i-1]/4 != a[i]/4 || i%2 ==0 && a[i-1]/4 != a[i]/4-1)                        
                    break;
                else if (i == a.length-1)      
                    return 4;                               
        }
        // 4 đôi thông
        if (a.length==8)  {
            for (int i = 1; i < a.length; i++) 
                if (i%2 == 1 && a[i-1]/4 != a[i]/4 || i%2 ==0 && a[i-1]/4 != a[i]/4-1) 
                    break;
                else if (i == a.length-1)      
                    return 5;   
        }
        
        //tứ quý
        if (a.length==4 && a[0]/4==a[1]/4 && a[1]/4==a[2]/4 && a[2]/4==a[3]/4) 
            return 6;
        // sảnh
        
        if (a.length >= 3) {
            // Four of a kind and 6/8-card pair runs already returned above, so anything left must
            // be consecutive single ranks.
            for (int i = 1; i < a.length; i++) 
                if(a[i-1]/4 != a[i]/4-1)                                                   return -1;
            
            // A straight may not hold a 2. In ascending order, only the last card can be rank 12.
            if (a[a.length - 1]/4 == 12 )                                               return -1;
            
            return 1;          
        }
        
        return -1;
    }
    
    
    // hand là bài người hiện tại đang đánh, type là kiểu bài, lastHand là bài ng trước đánh, lastType là kiểu bài trước đánh (theo getHandType)
    public static boolean canBeat(byte [] hand, byte type, byte [] lastHand, byte lastType) {
        switch (lastType) {
            // When the previous type is invalid, any valid type wins. Otherwise control falls
            // through into the single-card checks.
            case -1:
                if (type != -1) return true;              
            case 0:
                if (type==0 && hand[0] > lastHand[0])               return true;
                else if (lastHand[0]/4==12 && (type==4 || type==5 || type==6)) return true;
                break;   
            case 1:
                // A straight is beaten only by a straight of the same length with a higher top
                // card.
                if (type==1 && hand.length == lastHand.length && hand[hand.length-1]>lastHand[lastHand.length-1])        return true;                
                break;       
            case 2:
                if (type==2 && hand[1] > lastHand[1]) return true;      
                else if (lastHand[0]/4==12 && (type==6 || type==5))      return true;
                break;
            case 3: 
                if (type==3 && hand[2] > lastHand[2]) return true;
                break;    
            case 4:
                // Because && binds before ||, four of a kind or a four-pair run beats any
                // three-pair run.
                if (type==4 && hand[5] > lastHand[5] || type==6 || type==5) return true;
                break;    
            case 5:
                if (type==5 && hand[7] > lastHand[7]) return true;
                break;   
            case 6:
                // A four-pair run beats any four of a kind.
                if (type==6 && hand[3] > lastHand[3] || type==5) return true;
                break;  
        }
        return false;            
    } 
    
    // kiểm tra xem bộ bài này có phải là ba lá hay không
    private static boolean isTriple(byte [] a)  {
        return a.length==3 && a[0]/4==a[1]/4 && a[1]/4==a[2]/4;
    }
    
    private static boolean isFourOfKind(byte [] a) {
        return a.length==4 && a[0]/4==a[1]/4 && a[1]/4==a[2]/4 && a[2]/4==a[3]/4;
    }
    
    private static boolean isThreePairRun(byte [] a) {
        if (a.length!=6) return false;
        
        for (int i = 1; i < a.length; i++)  {
            if (i%2==1 && a[i-1]/4 != a[i]/4) 
                return false;
            
            if (i%2==0 && a[i-1]/4 != a[i]/4 - 1)
                return false;
        }
        return true;
    }
    
    private static boolean isFourPairRun(byte [] a) {
        if (a.length !=8) return false;
        
        for (int i = 1; i < a.length; i++)  {
            if (i%2==1 && a[i-1]/4 != a[i]/4) 
                return false;
            
            if (i%2==0 && a[i-1]/4 != a[i]/4 - 1)
                return false;
        }
        return true;
    }
      
    
    /**
     * Returns indexes into handCards, already marked with setSelect, or null when nothing fits.
     * Assumes handCards ascending, so the first match is the smallest.
     */
    public static byte [] quickSelect(byte [] lastPlayed, CardTableScreen table) {

        // Chọn bài nhỏ nhất đủ để đánh, rồi đánh dấu các lá được chọn
		int n = table.handCards.size();        
        // -1 is below every card byte, so with no bound any card qualifies.
        byte lowest = -1;
        
        // The selection must be read before haCardsUp clears it. Its top card raises the bound, so
        // repeated calls step to the next higher choice.
        byte [] test = table.getSelectedCards();
        boolean isChatHeo = false;
        
                
        // lá phải vượt qua: lá cuối của bài trước đánh
        if (lastPlayed!= null && lastPlayed.length>0) 
            lowest = lastPlayed[ lastPlayed.length-1 ];
        // nếu bài đang chọn có lá cao hơn thì lấy lá đó
		if (test != null & test.length>0)    {
            if (test[test.length-1] > lowest) lowest = test[test.length-1];
            // Four or more selected cards are treated as a chopping combination.
            isChatHeo = test.length >=4;
        }   
        
        // hạ những bài đang nhấc lên
        haCardsUp(table); 
                
        // nếu không ai đánh, đánh lá đầu tiên lớn hơn lá thấp nhất.
        if (lastPlayed == null || lastPlayed.length == 0 )       {
            if (table.handCards.isEmpty())      return null; 

            for (int i = 0; i < n; i++) {
                if (((Card)table.handCards.elementAt(i)).id > lowest) {                        
                    ((Card)table.handCards.elementAt(i)).setSelect();
                    return new byte[]{(byte) i};
                }
            }     
            ((Card)table.handCards.elementAt(0)).setSelect();
            // Wraps around to the lowest card when none is above the bound.
            return new byte [] {0};        // nếu không được, đánh quân thấp nhất.
        }
        
        byte [] selected = null;
         // trường hợp đánh rác trước
        if (lastPlayed.length == 1) {
           
            if (isChatHeo && lastPlayed[0] >= 48) {
                // bài đang chọn là bộ chặt: 3 đôi thông, tứ quý hoặc 4 đôi thông,
                // tìm bộ chặt cao hơn hoặc mạnh hơn
                if (test.length == 6) {
                    // Assigning lowest here steps past the selected set; the single-card fallback
                    // below is bound by the card on the table again.
                    selected = findPairRun(lowest = test[test.length - 1], table.handCards, 3);
                    if (selected == null) selected = findFourOfKind(-1, table.handCards);
                    if (selected == null) selected = findPairRun(-1, table.handCards, 4);
                }
                else if (test.length == 4) {
                    selected = findFourOfKind(lowest = test[test.length - 1], table.handCards);
                    if (selected == null) selected = findPairRun(-1, table.handCards, 4);
                }
                else if (test.length == 8) {
                    selected = findPairRun(lowest = test[test.length - 1], table.handCards, 4);
                }   
            }
            else {
                // nếu người trước đánh 2 heo, thì tìm ba đôi thông, tứ quý hoặc bốn đôi thông
                if (lastPlayed[0] == 48 || lastPlayed[0] == 49 || lastPlayed[0] == 50 || lastPlayed[0] == 51){
                    selected = findPairRun(-1, table.handCards, 3);
                    if (selected == null) selected = findFourOfKind(-1, table.handCards);
                    if (selected == null) selected = findPairRun(-1, table.handCards, 4);
                }
            }
             // the single card must still beat the one on the table
             if (lowest < lastPlayed[0]) lowest = lastPlayed[0];
             // đánh bài lẻ bình thường
                if (selected == null) {
                    // tìm lá lẻ đầu tiên lớn hơn lá thấp nhất.
                    for (int i = 0; i < n; i++) {
                        if (((Card)table.handCards.elementAt(i)).id  > lowest) {                        
                            selected = new byte[1];
                            selected[0] = (byte)i;
                            break;                    
                        }
                    }             
                } 
        }
        // đôi
        else if (lastPlayed.length == 2) {            
            byte a;
            byte b;
            if (isChatHeo && lastPlayed[0] >= 48) {
                if (test.length == 4) {
                    selected = findFourOfKind(lowest = test[test.length - 1], table.handCards);
                    if (selected == null) selected = findPairRun(-1, table.handCards, 4);
                }
                else if (test.length == 8) {
                    selected = findPairRun(lowest = test[test.length - 1], table.handCards, 4);
                }   
            }
            else if (lastPlayed[0] >= 48) {
                // nếu đối thủ đánh đôi heo, tìm bốn đôi thông rồi đến tứ quý.
                selected = findPairRun(-1, table.handCards, 4);
                if (selected == null) selected = findFourOfKind(-1, table.handCards);
            }
            
            // the pair must still beat the one on the table
            if (lowest < lastPlayed[1]) lowest = lastPlayed[1];
            if (selected == null) {
                // tìm đôi đầu tiên có lá lớn hơn lá thấp nhất.
                for (a = 0; a < n; a++) {
                    if (((Card)table.handCards.elementAt(a)).id  > lowest) {    
                        for (b= 0; b < n; b++) {
                            // Takes the first card above the bound plus any other card of the same
                            // rank. The two indexes need not be ascending.
                            if (a != b && ((Card)table.handCards.elementAt(a)).rank == ((Card)(table.handCards.elementAt(b))).rank ) {
                                selected = new byte[2];
                                selected[0] = a;
                                selected[1] = b;
                                break;                    
                            }                        
                        }       
                    } 
                    if (selected != null) break;
                }  
            }
            
        }
        // ba lá hoặc sảnh
        else if (lastPlayed.length == 3) {            
            // kiểm tra xem có phải là ba lá hay không
            if (isTriple(lastPlayed))       selected = findTriple(lowest, table.handCards);
            else                            selected = findStraight(lowest, table.handCards, (byte)lastPlayed.length);
        }
        // tứ quý hoặc sảnh
        else if (lastPlayed.length == 4) {            
            // tìm tứ qúy            
            if (isFourOfKind(lastPlayed)) {
                selected = findFourOfKind(lowest, table.handCards);
                if (selected == null) selected = findPairRun(-1, table.handCards, 4);
            }
            else selected = findStraight(lowest, table.handCards, (byte)lastPlayed.length);
        }
        // sảnh
        else if (lastPlayed.length == 5 || lastPlayed.length == 7 || lastPlayed.length == 9 || lastPlayed.length == 11) {      
            selected = findStraight(lowest, table.handCards, (byte)lastPlayed.length);
        }        
        // ba đôi thông hoặc sảnh
        else if (lastPlayed.length == 6) {      
            if (isThreePairRun(lastPlayed)) {
                selected = findPairRun(lowest, table.handCards, 3);
                if (selected == null)  selected = findFourOfKind(-1, table.handCards);
                if (selected == null)  selected = findPairRun(-1, table.handCards, 4);
            }
            else selected = findStraight(lowest, table.handCards, (byte)lastPlayed.length);
        }  
        // 4 đôi or sảnh
        else if (lastPlayed.length == 8) {            
            if (isFourPairRun(lastPlayed)) selected = findPairRun(lowest, table.handCards, 4);
            else selected = findStraight(lowest, table.handCards, (byte)lastPlayed.length);
        }
        // sảnh
        else if (lastPlayed.length == 10) {      
            selected = findStraight(lowest, table.handCards, (byte)lastPlayed.length);
        }
        
        if (selected != null) {
            // Marks only the newly found cards; the old selection was cleared by haCardsUp.
            for (int i = 0; i < selected.length; i++) ((Card)table.handCards.elementAt(selected[i])).setSelect();
        }           
        return selected;
    }
    
    private static void haCardsUp(CardTableScreen table) {
        int i = table.handCards.size();
        while (--i >= 0) 
            if (((Card)table.handCards.elementAt(i)).selected) ((Card)table.handCards.elementAt(i)).setSelect();
    }
    
    /**
     * Returns 2*nPairs indexes, built downward from card a as the top. For example, nPairs 3 with
     * a at rank 7 needs two cards each at ranks 7, 6 and 5.
     */
    private static byte [] findPairRun(int lowcard, Vector cards, int nPairs) {
        int n = cards.size();
        byte [] temp2 = new byte[nPairs<<1];
        
        // duyệt từng bài bên bộ bài của mình
        for (byte a = (byte) n; --a >= 0; ) {
            // Requiring colour below 48 keeps a 2 from being the top. All lower ranks follow it,
            // so no 2 can appear at all.
            if (((Card)cards.elementAt(a)).id > lowcard && ((Card)cards.elementAt(a)).id < 48) {
                // cho từng bài này, tìm đôi ở mỗi rank giảm dần
                int count = 0;
                for (int i = 0; i < nPairs; i++) {
                    int temp1 = 0;                    
                    for (byte b = (byte) n; --b >=0; ) {
                        if (((Card)cards.elementAt(b)).rank == ((Card)cards.elementAt(a)).rank -i) {
                            temp1++;  
                            // ghi lại vị trí bài này
                            temp2[count++] = b;                            
                            if (temp1 ==2) break;                            
                        }
                    }
                    // có đôi này
                    if (temp1 == 2) continue;
                    // k có đôi này
                    else            break;                    
                }
                // count reaches 2*nPairs only if every rank supplied two cards. temp2 is reused,
                // and a partial fill is overwritten by the next candidate.
                if (count ==  nPairs<<1) return temp2;
            }
        }
        
        return null;
    }
    
    /**
     * Returns four indexes for the first card, scanning upward, above lowcard that has three
     * same-rank partners. 2s are excluded.
     */
    private static byte [] findFourOfKind(int lowcard, Vector cards) { 
        byte n = (byte) cards.size();
        if (n < 4) return null;        

        for (byte a = 0; a < n; a++) {
            if (((Card)cards.elementAt(a)).id > lowcard && ((Card)cards.elementAt(a)).id < 48) {
                // tra trong mang coi co bai khac cung loai ko 3 lan
                byte temp1 = 0;               
                byte [] temp2 = new byte[3];				
                for (byte b = 0; b < n; b++)
                    if (b != a && ((Card)cards.elementAt(a)).rank == ((Card)cards.elementAt(b)).rank) {
                        temp1++;                    
                        temp2[temp1-1] = b;
                        if (temp1 ==3) 
                            return new byte[]{a, temp2[0], temp2[1], temp2[2]};                   
                    }
            }
        }       
        return null;
    }
    
   /**
    * Unlike findFourOfKind, this search does not exclude 2s.
    */
   private static byte [] findTriple(byte lowcard, Vector cards) { 
        byte n = (byte) cards.size();

        for (byte a = 0; a < n; a++) {
            if (((Card)cards.elementAt(a)).id > lowcard) {
                // tra trong mang coi co bai khac cung loai ko 2 lan
                byte temp1 = 0;               
                byte [] temp2 = new byte[2];				
                for (byte b = 0; b < n; b++)
                    if (b != a && ((Card)cards.elementAt(a)).rank == ((Card)cards.elementAt(b)).rank) {
                        temp1++;                    
                        temp2[temp1-1] = b;
                        if (temp1 ==2) 
                            return new byte[]{a, temp2[0], temp2[1]};                   
                    }
            }
        }       
        return null;
    }
   
    
    /**
     * Card a is the top, and the others are found at ranks one, two and further below it. For
     * example, dodai 3 with top rank 6 needs ranks 5 and 4. Indexes come back in descending rank.
     */
    private static byte [] findStraight(byte nextto, Vector cards, byte dodai) {
        byte n = (byte) cards.size();
        if (n< dodai) return null;
        boolean tempb;
        for (byte a = 0; a < n; a++) {
            if (((Card)cards.elementAt(a)).id > nextto && ((Card)cards.elementAt(a)).rank !=12) {          
				byte [] temp = new byte[dodai];
				temp[0] = a;
				for (int i = 1; i < dodai; i++) {
					tempb = false;
					for (byte b = 0; b < n; b++) {
						if (((Card)cards.elementAt(b)).rank +i == ((Card)cards.elementAt(a)).rank) {
							temp[i] = b; 
							tempb = true;
							// Returns as soon as the last needed rank is found.
							if  (i == dodai-1) return temp;
							break;
						}                        
					}
					// it nhất 1 cái chẳng bằng tức là bỏ
					if (!tempb) break;                    
				}     
            }
        }       
        return null;
        
        
    }
     
    /**
     * Indexed by the getHandType result 0..6; -1 has no name.
     */
    public static final String [] handTypeNames = new String [] {"Cóc", "Sảnh", "Đôi", "Ba lá", "Ba đôi thông", "Bốn đôi thông", "Tứ quý"};
}
