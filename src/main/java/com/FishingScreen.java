/*
 * Runs the fishing mini-game over the park scene. A cast sends a start request, and server
 * callbacks then add ropes for players, hook them, lose or remove them and spawn fish ropes, all
 * kept in ParkScreen.fishingRopes. While the local rope is hooked and not anchored, update drains
 * tension, handleInput checks direction presses against a random sequence, and paint draws a
 * tension bar and a scrolling strip of arrows. Finishing the sequence or pushing tension past its
 * maximum ends the catch as a success, and tension falling below zero ends it as a failure.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class FishingScreen extends GameScreen
{
        /**
         * Single shared screen, created on first use by getInstance.
         */
        private static FishingScreen instance;
        private ButtonItem t_camCau;
        private ButtonItem t_dong;
        private ButtonItem t_xong;
        private Rope fishingSession;
        /**
         * One direction value per step the player must press; refilled on every bite of the local
         * player.
         */
        private byte[] sequence;
        /**
         * Indexed by a sequence value, gives the drawRegion transform, so one arrow image is
         * turned or mirrored for each of the four directions.
         */
        private byte[] frameIndex = { 7, 0, 2, 4 };
        /**
         * Per-direction pixel nudges for the overlay drawn on steps already completed.
         */
        private byte[] offsetX = { 0, 0, -2, -1 };
        private byte[] offsetY = { -1, -1, 0, 2 };
        /**
         * Per-direction pixel nudges for the arrow itself.
         */
        private byte[] frameOffsetX = { 0, -1, -1, -1 };
        private byte[] frameOffsetY = { 0, -1, 0, 1 };
        private int minX;//left edge of the tension gauge
        /**
         * Vertical anchor of the gauge: 30 px below the rope's second-to-last segment, raised by
         * 20 when the gauge would reach the bottom of the view.
         */
        private int baseY;
    	/**
    	 * Tension lost on each update once reeling, and twice this on each wrong key press; taken
    	 * from the third value of the bite event.
    	 */
    	private int drainRate;
    	/**
    	 * Tension gained on each correct press; taken from the fourth value of the bite event.
    	 */
    	private int catchThreshold;
    	/**
    	 * Counts down on updates while the local player is in the fishing pose; at zero the rope
    	 * is relaunched from 1.
    	 */
    	private int idleTimer;
    	/**
    	 * Time of the bite or of the last correct press, in tenths of a second.
    	 */
    	private long lastTick;
        private int maxTension;
        /**
         * Kept between 0 and maxTension; each new session or bite starts it at half, 265.
         */
        public int tension;
        /**
         * Drain applies only while this is true. It turns on after one idle second or on the first
         * correct press.
         */
        private boolean reeling;
        /**
         * Number of correctly pressed steps, and also the index of the next step to match.
         */
        private int progressIndex;
        /**
         * Sway fields are static, so the strip's pixel scroll is shared state, not tied to one
         * instance.
         */
        private static int swayTarget;
        private static int swayPos;
        private static int swayVel;
        private static int swayDelta;
        /**
         * Furthest the strip may scroll; the constructor sets it to 939 px.
         */
        private static int maxSway;
        /**
         * Width of the visible arrow window in 10 px cells.
         */
        private static int barCells = 6;
        public static boolean isAuto = true;          //recast automatically
        public static boolean isUseKey = false;      //che do dung phim
        public Image img_bobber;                        //cai phao cau ca
        public TileImage img_tinhuong;                      //ca can cau
        public int maxX;                                                    //vi tri ben cau ca

        public static FishingScreen getInstance()//lay doi tuong Fishing
        {
            if (FishingScreen.instance == null)
            {
                return FishingScreen.instance = new FishingScreen();
            }
            return FishingScreen.instance;
        }

        public FishingScreen()
        {
            this.fishingSession = new Rope();
            this.drainRate = 0 ;
            this.idleTimer = 0;
            this.reeling = false;
            this.progressIndex = 0;
            this.t_camCau = new ButtonItem("Quăng câu", new CastLineAction(this));
            this.t_xong = new ButtonItem("Xong", new FishingDoneAction(this));
            this.t_dong = new ButtonItem("Đóng", new FishingCloseAction(this));
            super.leftCommand = ParkScreen.getInstance().menuCmd;
            super.centerCommand = this.t_camCau;
            // Both images are fetched after the archive is loaded and before it is disposed.
            ResourceArchive.load("/effect.av");
            this.img_bobber = ResourceArchive.getImage("cucphao");//lấy ảnh cục phao
            this.img_tinhuong = new TileImage(ResourceArchive.getImage("cacancau"), 14, 14);
            ResourceArchive.dispose();
            // With 530, a half-full gauge is 265 and the bar is at most 53 px wide, since the
            // drawn width is tension / 10.
            this.maxTension = 520 + 10;
            this.sequence = new byte[100];
            // 100 cells of 10 px minus the 61 px window gives 939, so scrolling stops when the
            // last cell reaches the window's right edge.
            this.maxSway = this.sequence.length * 10 - (barCells * 10 + 1);
        }

        /**
         * Steps the avatar 18 px left when facing direction 0 and 18 px right otherwise, and 10 px
         * up. It then drops the local rope and shows the park screen again.
         */
        protected final void leaveFishing()
        {
            GameMidlet.localPlayer.resetPose();
            if(GameMidlet.localPlayer.direction==0)
            {
                GameMidlet.localPlayer.posX -= 18;
            } else {
                GameMidlet.localPlayer.posX += 18;
            }
            GameMidlet.localPlayer.posY -= 10;
            Camera.setOffset(GameCanvas.screenWidth/10);

            ParkScreen.fishingRopes.removeElement(fishingSession);
            ParkScreen.getInstance().onShow();
        }

        /**
         * Setting anchored is what stops the mini-game, because update, paint and onKey all
         * require hooked && !anchored. On failure, targetIndex -1 makes removeFishingSession show
         * no caught item.
         */
        private void finishFishing(boolean finishedByUser)
        {
            this.fishingSession.launchFrom(0);
            this.fishingSession.anchored = true;

            if (!finishedByUser)
            {
                this.fishingSession.targetIndex = -1;
            }
            FishingSender.getInstance().sendFinishFishing(finishedByUser);
        }

        /**
         * The avatar faces direction 0 only when the code just after the tapped cell's index is
         * 116, 21 or 18; otherwise it takes idleAction. faceTowards then turns it toward the tap.
         * It always returns true and offers Close while the start request is pending.
         */
        public final boolean castLine(int pixelX, int pixelY)//tap on the map to cast
        {
            // tiles 116, 21 and 18 make the player face direction 0
            short terr = GameMap.cellCodes[GameMap.cellIndexAt(pixelX, pixelY)+1];
            if(terr != 116 && terr != 21 && terr != 18){
                GameMidlet.localPlayer.direction = GameObject.idleAction;
            }else{
                GameMidlet.localPlayer.direction = 0;
            }

			GameMidlet.localPlayer.faceTowards(pixelX, pixelY);//thiet lap huong cua sprite
            FishingSender.getInstance().sendStartFishing();
            GameCanvas.showLoading();
            super.rightCommand = this.t_dong;
            return true;
        }

        public final void update() //cap nhap
        {
            // The park keeps animating underneath while fishing.
            ParkScreen.getInstance().update();
            if (this.fishingSession.hooked && !this.fishingSession.anchored)//line is hooked and not finished
            {
                // Both values are in tenths of a second, so reeling starts once more than one
                // second has passed. Example: a bite at 1000 starts drain at 1011.
                if (!reeling && System.currentTimeMillis() / 100L - lastTick > 10) {
					reeling = true;
				}
                if (reeling) tension -= drainRate;

            	// Running out of tension lets the fish go.
            	if (tension < 0) {
					tension = 0;
					finishFishing(false);
				}
                if(GameMidlet.localPlayer.state == PlayerAvatar.STATE_FISHING)
                {
                    idleTimer--;
                    if(idleTimer < 0)
                    {
                        idleTimer = 0;
                        this.fishingSession.launchFrom(1);
                    }
                }
            }
            // The strip eases toward swayTarget. Four times the gap is added to swayVel, whose
            // value divided by 16 moves the strip, and only its low four bits are kept. Example:
            // target 15 from 0 gives vel 60, so pos becomes 3 and vel 12.
            if (swayPos != swayTarget)
            {
                swayDelta = swayTarget - swayPos << 2;
                swayVel += swayDelta;
                swayPos += swayVel >> 4;
                swayVel &= 0xF;
            }
        }

        /**
         * Each of the 100 steps gets MathUtil.randomBelow(4); the value indexes the four-entry
         * drawing tables.
         */
        private void randomizeSequence()
        {
        	for (int i = 0; i < sequence.length; i++) {
				sequence[i] = (byte) MathUtil.randomBelow(4);
			}
        }

        public final void onKey(int keyCode)
        {
            // In key mode during a hooked catch, digits 2, 4, 6 and 8 only set flags that
            // handleInput consumes. Every other key is dropped here and is not passed on to the
            // park.
            if(FishingScreen.isUseKey && this.fishingSession.hooked && !this.fishingSession.anchored)
            {
                switch (keyCode)
                {
                    case '2':
                    {
                    	GameCanvas.keys[2] = true;
                    }
                    return;
                    case '4':
                    {
                    	GameCanvas.keys[4] = true;
           		 	}
           		 	return;
                    case '6':
                    {
                    	GameCanvas.keys[6] = true;
                    }
                    return;
                    case '8':
                    {
                    	GameCanvas.keys[8] = true;
                    }
                    default: return;
                }
            }
            ParkScreen.getInstance().onKey(keyCode);
        }

        public final void handleInput() {
			boolean checked = false;
        	// Presses count only after reeling has begun. Keys 2, 4, 6 and 8 match sequence values
        	// 3, 1, 2 and 0, and each flag is cleared once read, so one press is judged once.
        	if (this.reeling)
            {
                if (GameCanvas.keys[2])
                {
                	if (sequence[progressIndex] == 3) {
						checked = true;
					} else {
						// A wrong press costs twice drainRate.
						tension -= drainRate << 1;
					}
                	GameCanvas.keys[2] = false;
                }
                else if (GameCanvas.keys[4])
                {
                	 if (sequence[progressIndex] == 1) {
						checked = true;
					} else {
						tension -= drainRate << 1;
					}
                	 GameCanvas.keys[4] = false;
                }
                else if (GameCanvas.keys[6])
                {
                	 if (sequence[progressIndex] == 2) {
						checked = true;
					} else {
						tension -= drainRate << 1;
					}
                	 GameCanvas.keys[6] = false;
                }
                else if (GameCanvas.keys[8])
                {
                	if (sequence[progressIndex] == 0) {
						checked = true;
					} else {
						tension -= drainRate << 1;
					}
                	GameCanvas.keys[8] = false;
                }

                if (checked)
                {
                    this.reeling = true;
                    this.progressIndex++;
                    // Matching 95 steps, the sequence length minus 5, ends the catch as a success.
                    if (progressIndex >= sequence.length - 5) {
						tension = 0;
						finishFishing(true);
					}
                    // A correct press resets the idle clock and adds catchThreshold to tension.
                    lastTick = System.currentTimeMillis() / 100L;
                    tension  += catchThreshold;

					// If the avatar has left the fishing pose, the rope is relaunched and the idle
					// countdown is set to 2 updates.
					if(GameMidlet.localPlayer.state != PlayerAvatar.STATE_FISHING){
						fishingSession.launchFrom(0);
						idleTimer = 2;
					}

					// Overfilling also ends the catch as a success, and the gauge drops back to
					// half.
					if (tension > maxTension) {
						tension = maxTension / 2;
						finishFishing(true);
					}
					// The division binds first, so the offset is 61 / 4 = 15. Example: progress 3
					// gives a target of 30 - 15 = 15, which is then clamped to 0..939.
					swayTarget = progressIndex * 10 - (barCells * 10 + 1)
							/ 4;
					if (swayTarget > maxSway)
						swayTarget = maxSway;
					if (swayTarget < 0)
						swayTarget = 0;
                }

			}
        	super.handleInput();
        }

        public final void paint(final Graphics g)
        {
            ParkScreen.getInstance().paintScene(g);
            if(this.fishingSession.hooked && !this.fishingSession.anchored)
            {
                // Clears any existing translation, then applies the camera, so the gauge is placed
                // in map coordinates.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.translate(-Camera.viewX, -Camera.viewY);
                //ve thanh luc keo cau
            	g.setColor(0x82DBF6);
                g.drawImage(ParkScreen.parkImage, minX, baseY - 22, 0);
               // When facing direction 0 the bar fills from the right. Example: tension 265 starts
               // at minX + 3 + 26 and is 26 px wide.
               if(GameMidlet.localPlayer.direction != 0){
            	  g.fillRect(minX + 2, baseY - 20, this.tension / 10, 4);
              }else{
            	g.fillRect(minX + 3 + (maxTension-this.tension)/ 10, baseY - 20, this.tension / 10, 4);
              }
                g.setColor(108, 160, 94);
                g.fillRoundRect(minX - 2, baseY - 5 - 8, barCells * 10 + 1, 11, 5, 5);
                // Clips to the 61 px window so the scrolled strip shows only there.
                g.setClip(minX - 2, baseY - 5 - 8, barCells * 10 + 1, 11);

                g.translate(-FishingScreen.swayPos, 0);
                // Starts at the first cell under the scroll and draws at most 7 cells. Example:
                // swayPos 25 draws cells 2 to 8.
                int i = FishingScreen.swayPos / 10;
                int maxIndex = i + 7;
                if(maxIndex >= this.sequence.length)
                {
                    maxIndex = this.sequence.length;
                }
                for(; i < maxIndex; ++i)
                {
                    g.drawRegion(Fonts.symbols.image, 0, 300, 9, 15, this.frameIndex[ this.sequence[i] ], minX + 4 + this.frameOffsetX[ this.sequence[i] ] + i * 10,
                    		baseY + this.frameOffsetY[ this.sequence[i] ] - 8, 3);
                    // Steps already matched get a second image drawn over the arrow.
                    if(i < this.progressIndex)
                    {
                        g.drawRegion(Fonts.normal.image, 0, 1885, 9, 13, this.frameIndex[ this.sequence[i] ], minX + 4 + this.offsetX[ this.sequence[i] ] + i * 10,
                        		baseY + this.offsetY[ this.sequence[i] ] - 8, 3);
                    }
                }
            }
            super.paint(g);
        }

        /**
         * Replaces any rope the player already had with a new one. For the local player the new
         * rope becomes the session and the gauge starts at half.
         */
        public final void addFishingPlayer(int playerId)//them nguoi cau vao
        {
            final PlayerAvatar player = GameMap.findTargetById(playerId);
            if (player == null) {
				return;
			}
            Rope existingSession = findFishingSession(player.id);
            if (existingSession != null)
            {
                ParkScreen.fishingRopes.removeElement(existingSession);//xoa
            }

            existingSession = new Rope();
            if (player.id == GameMidlet.localPlayer.id)
            {
                GameCanvas.closeDialog();
                this.fishingSession = existingSession;
                this.tension = maxTension / 2;
            } else {
				existingSession = new Rope();
			}
            ParkScreen.fishingRopes.addElement(existingSession);
            // For a player not yet in the fishing pose, the rope is not attached. Another player's
            // rope only records its owner and asks for a reset.
            if(player.state != PlayerAvatar.STATE_FISHING)
            {
				if (player.id != GameMidlet.localPlayer.id) {
                existingSession.owner = player;
                existingSession.resetRequested = true;
				}
				return;
			}
            existingSession.attachTo(player);
        }

        /**
         * Ignored unless the player has a rope in a non-zero state. Only the first bite on a rope
         * whose owner is fishing or reeling hooks it; rodId is kept as the rope's target.
         */
        public final void onFishEvent(int playerId, int rodId, int fishId, int difficulty)//co` ca~ can cau
        {
            final Rope fishingSession = findFishingSession(playerId);
            if (fishingSession == null || fishingSession.state == 0) {
				return;
			}
            if ((fishingSession.owner.state == PlayerAvatar.STATE_FISHING || fishingSession.owner.state == PlayerAvatar.STATE_REELING) && !fishingSession.hooked)
            {
                fishingSession.hooked = true;
                fishingSession.launchFrom( 0);
                fishingSession.owner.state = PlayerAvatar.STATE_FISHING;
                fishingSession.targetIndex = rodId;
                GameCanvas.showFloatingText("Cắn câu", fishingSession.owner.posX, fishingSession.owner.posY - 60, -1, 1);

                // The rest sets up the mini-game and applies only to the local player.
                if (playerId != GameMidlet.localPlayer.id) {
					return;
				}
                System.out.println("on ca can cau: " + rodId + "   " + fishId +  "   " + difficulty);
                this.tension = maxTension / 2;
                this.swayTarget = 0;
                this.swayPos = 0;
                this.reeling = false;

                this.lastTick = System.currentTimeMillis() / 100L;
                this.randomizeSequence();
                // Removing the right command keeps Close away during the catch.
                this.rightCommand = null;
                
                this.drainRate = fishId;
        		this.catchThreshold = difficulty;
        		this.progressIndex = 0;
        		
                // The gauge spans 530 / 20 = 26 px on each side of the rope's second-to-last
                // segment.
                this.maxX = this.fishingSession.segments[Rope.segmentCount - 2].x + this.maxTension / 20;
                this.minX = this.fishingSession.screenSegments[Rope.segmentCount -2].x - this.maxTension / 20;
                this.baseY = this.fishingSession.segments[Rope.segmentCount - 2].y + 30;
                if (this.baseY + 20 > Camera.viewY + GameCanvas.screenHeight) {
					this.baseY -= 20;
				}
            }
        }

        /**
         * Applies only while the owner is fishing or reeling; otherwise the rope is just removed.
         */
        public final void onFishLost(int playerId, int characterId)
        {
            Rope loseFishing = findFishingSession(playerId);
            if (loseFishing == null) {
				return;
			}
            if (loseFishing.owner.state == PlayerAvatar.STATE_FISHING || loseFishing.owner.state == PlayerAvatar.STATE_REELING)
            {
                // A negative id means the fish got away, so "Trật rồi" floats above the owner.
                if(characterId < 0) {
					GameCanvas.showFloatingText("Trật rồi", loseFishing.owner.posX, loseFishing.owner.posY - 60, -1, 1);
				}
                loseFishing.targetIndex = characterId;

                loseFishing.anchored = true;
                loseFishing.launchFrom(0);

                // For the local player the Done command is installed and run at once.
                if (loseFishing.owner.id == GameMidlet.localPlayer.id)
                {
                    this.rightCommand = this.t_xong;
                    this.rightCommand.action.run();
                    
                    GameCanvas.closeDialog();
                    
                 }
            } else
            {
                ParkScreen.fishingRopes.removeElement(loseFishing);
            }
        }

        /**
         * Finds the first rope owned by the given player id, or returns null. Every element of
         * fishingRopes is cast to Rope.
         */
        public static Rope findFishingSession(int fishingSessionId)
        {
            for (int i = 0; i < ParkScreen.fishingRopes.size(); i++)
            {
                Rope rope = (Rope) ParkScreen.fishingRopes.elementAt(i);
                if (rope.owner.id == fishingSessionId) {
					return rope;
				}
            }
            return null;
        }

        /**
         * The local player's screen is reset first: the gauge goes back to half, Cast is restored
         * and, when isAuto is set, run at once, and Close is offered.
         */
        public final void removeFishingSession(int fishingSessionId)
        {
            final Rope targetSession = findFishingSession(fishingSessionId);
            if (fishingSessionId == GameMidlet.localPlayer.id) 
            {
             this.tension = maxTension/2;
             super.centerCommand = this.t_camCau;
             if(isAuto)
             {
            	 super.centerCommand.action.run();
             }
             super.rightCommand = this.t_dong;
             GameCanvas.closeDialog();
            }
            if (targetSession != null)
            {
                
                //vat pham bat dc
            	if(targetSession.targetIndex > 0)
                {
            		final ItemSprite material = com.Assets.getItemSprite(targetSession.targetIndex);
                    if (material != null) {

                        final FrameData item = com.Assets.frames[material.spriteIndex];
                        final ImageData tileSet = com.Assets.getImageData(item.imageIndex);
                        
                        // The caught item's picture is cut from its tile set using the frame's
                        // source rectangle.
                        final Image img = Image.createImage(tileSet.image, item.srcX, item.srcY, item.width, item.height, 0);

                        GameCanvas.showFloatImage(1, targetSession.owner.posX,  targetSession.owner.posY - 50, -1, img);
                        ParkScreen.getInstance().queueMessage(targetSession.owner.name + " câu được một "
                        		+ material.name);
                    }
                }
                
                // The rope is removed whether or not anything was caught.
                ParkScreen.fishingRopes.removeElement(targetSession);
            }
        }

		/**
		 * On success the rope is reset, a new cast starts and the camera offset is set to a third
		 * of the screen width. Otherwise the given text is shown in an alert.
		 */
		public final void finishWithMessage(boolean success, String labels)
        {
			if(success){
				this.fishingSession.reset();
				super.centerCommand = this.t_camCau;
				super.centerCommand.action.run();
				this.onShow();
				Camera.setOffset(GameCanvas.screenWidth/3);
				GameCanvas.closeDialog();
				return;
			}
			GameCanvas.showAlert(labels, new FishingFailAction(this));
        }
        
        /**
         * Builds a display-only rope for a fishing or reeling player, with its end 125 px right of
         * and 5 px below the avatar. Mode 2 marks it hooked; mode 3 marks it hooked and anchored
         * with segment length 2; other modes leave both flags off.
         */
        public static void spawnFish(int fishingSessionId, int mode)
        {
            final PlayerAvatar player = GameMap.findTargetById(fishingSessionId);
            if (player == null || (player.state != PlayerAvatar.STATE_FISHING && player.state != PlayerAvatar.STATE_REELING)) {
				return;
			}
            final Rope ropeFish = new Rope();
            ropeFish.attachTo(player);
            ropeFish.advance();
            ropeFish.segments[Rope.segmentCount - 1].x = player.posX + 125;
            ropeFish.segments[Rope.segmentCount - 1].y = player.posY + 5;
            ropeFish.state = 1;
            ropeFish.pendingTimer = -1;
            ropeFish.launchFrom(1);
            if (mode == 2){
				ropeFish.hooked = true;
			}else if (mode == 3) {
				ropeFish.hooked = true;
                ropeFish.anchored= true;
                ropeFish.segmentLength = 2;
			}
            ParkScreen.fishingRopes.addElement(ropeFish);
        }

        /**
         * Opens a two-entry menu: top anglers and the player's own info.
         */
        public final void showMenu()
        {
            final Vector xungQuanh = new Vector();
            xungQuanh.addElement(new ButtonItem("Cao thủ câu cá", new FishingMastersAction(this)));
            xungQuanh.addElement(new ButtonItem("Thông tin bản thân", new FishingSelfInfoAction(this)));
            GameCanvas.scrollMenu.openList(xungQuanh, 2);
        }

        public final void showInfo(int playerId, byte vip, byte award, int goldInPocket, short fishingLevel)
        {
            PlayerAvatar player;
            // A player who is not on the map is looked up in the list currently shown; when ids
            // repeat, the last match is used.
            if((player = GameMap.findTargetById(playerId)) == null && FriendListScreen.currentList != null)
            {
                for(int i=0; i<FriendListScreen.currentList.size(); i++)
                {
                	PlayerAvatar cusInfo = (PlayerAvatar) FriendListScreen.currentList.elementAt(i);
                	if (cusInfo.id == playerId) {
						player = cusInfo;
					}

                }
            }

            if(player != null)
            {
                final Vector _playerInfoList = new Vector();
                _playerInfoList.addElement(new PlayerInfoItem(this, "", new EmptyAction(this), player, vip, award, goldInPocket, fishingLevel));
                ItemSelectScreen.getInstance().setup(new String[] { "Thông tin" }, new Vector[1], _playerInfoList);
                ItemSelectScreen.getInstance().onShow();
            }
            // The dialog is closed even when no player was found.
            GameCanvas.closeDialog();
        }

}
