/*
 * Table scene for mode 0 of GamePacketHandler.setGameMode, a singleton that the handler drives
 * through beginRound, applyMove and showNotice. beginRound starts a round with a fresh BoardView
 * held in the static playState. applyMove moves the turn deadline and replays the opponent's
 * moves, and playTurn sends the local move from playState.moveBuffer. update runs the per-frame
 * turn clock and passes keys to the board. paint draws the map and seats before a round and the
 * board during one.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class XiangqiScreen extends TableScene {

    /**
     * Created on the first call; setGameMode installs it as the room table.
     */
    public static XiangqiScreen getInstance()
    {
        if(instance == null)
            return instance = new XiangqiScreen();
        return instance;
    }

    public final void buildLayout()
    {
        super.buildLayout();
        // Resets the board from an earlier round, since the static playState outlives each round.
        if(playState != null)
        {
            playState.state = 0;
            playState.started = false;
            playState.handleKeys();
        }
    }

    public final void beginRound(int nextPlayerId, int duration)
    {
        inGame = true;
        centerCommand = playCommand;
        leftCommand = menuCommand;
        playerOnTurn = nextPlayerId;
        turnLength = duration;
        // All 20 by 20 cells are set to -1 before the new round.
        for(int row = 0; row < 20; row++)
        {
            for(int col = 0; col < 20; col++)
                cells[row][col] = -1;

        }

        // The deadline is in milliseconds: a duration of 30 puts it 30000 ms ahead.
        turnDeadline = System.currentTimeMillis() + duration * 1000;
        BoardView board = new BoardView();
        if(nextPlayerId == GameMidlet.localPlayer.id)
        {
            showBubble("Bạn đánh trước.", 65, -1);
        } else
        {
            BoardView.flipped = true;
            showBubble("Đối thủ đánh trước.", 65, -1);
        }
        // The game loop paints the new board only from here on: its first paint loads the piece
        // images, which must not meet the bubble's first images, loaded on this (the network) thread.
        playState = board;
    }

    public final void handleInput()
    {
        super.handleInput();
        // After the base handling, any of keys 2, 8, 4 or 6 makes it call clearKeys.
        if(GameCanvas.keys[2] || GameCanvas.keys[8] || GameCanvas.keys[4] || GameCanvas.keys[6])
            GameCanvas.clearKeys();
    }

    /**
     * Acts only on a pending move. The move that ends the game sends eight values, any other move
     * four; either is sent once.
     */
    public final void playTurn()
    {
        GameCanvas.clearKeys();
        if(playState.moveBuffer != null)
        {
            // No one is on turn until the server's move packet reaches applyMove with the next
            // player.
            playerOnTurn = -1;
            if(playState.checkEnd())
                PacketSender.getInstance().sendWinningMove(roomId, tableId, 6, 10, 1, 0, playState.moveBuffer[0], playState.moveBuffer[1]);
            else
            {
                PacketSender.getInstance().sendMove(roomId, tableId, playState.moveBuffer[0], playState.moveBuffer[1]);
                playState.moveBuffer = null;
            }
            // The move is sent once, the game-ending one too.
            playState.moveBuffer = null;
        }
    }

    public final void update()
    {
        // Counts frames down to 0; while it is positive, paint shows pendingEvents.
        if(turnTimer > 0)
            turnTimer--;
        super.update();
        if(!inGame)
        {
            updateStartButton();
            return;
        }
        // Commands are set again every frame during a round, so changes made elsewhere last one
        // frame.
        centerCommand = playCommand;
        rightCommand = null;
        leftCommand = menuCommand;
        // A deadline of 0 means none is running, and it is zeroed once the clock passes it.
        if(turnDeadline != 0L)
        {
            clockMillis = System.currentTimeMillis();
            if(clockMillis > turnDeadline)
                turnDeadline = 0L;
        }
        // Board keys are ignored while a soft key bar or the scroll menu is up.
        if(playState != null && GameCanvas.softKeyBar == null && !GameCanvas.scrollMenu.active)
            playState.handleKeys();
    }

    public final void paint(Graphics g)
    {
        if(!inGame)
        {
            GameCanvas.gameMap.paintMap(g);
            paintSeats(g);
            g.translate(0, 0);
            paintInfo(g);
        } else
        {
            GameScreen.drawWoodBackground(g);
            if(playState != null)
                playState.paint(g);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            paintNames(g);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if(turnTimer > 0)
        {
            int y = GameCanvas.screenHeight - 65;
            // Lines go upward from 65 pixels above the bottom, one menuBarHeight apart, with the
            // last element lowest.
            for(int i = pendingEvents.size() - 1; i >= 0; i--)
            {
                Fonts.small.drawString(g, (String)pendingEvents.elementAt(i), 10, y, 0);
                y -= GameScreen.menuBarHeight;
            }
        }
        // Soft-key labels and counters are painted last, on top of the board.
        super.paint(g);
    }

    /**
     * Each move restarts the deadline turnLength seconds ahead. The local player's own move only
     * sets dragging; others are replayed on the board.
     */
    public final void applyMove(int playerId, byte x, byte y, int p)
    {
        // A turnLength of 30 sets the deadline 30000 ms from now.
        turnDeadline = System.currentTimeMillis() + turnLength * 1000;
        playerOnTurn = p;
        if(playerId == GameMidlet.localPlayer.id)
            BoardView.dragging = true;
        else
            playState.playMove(x, y);
    }

    /**
     * Set to -1 by beginRound.
     */
    private int[][] cells = new int[20][20];
    private int turnTimer;
    private static XiangqiScreen instance;
    private static BoardView playState;
    private static String lastMessage = null;
}
