/*
 * Handles in-room game packets for both board games and forwards them to the table chosen by
 * setGameMode. Every packet except type 37 starts with a room byte and a board byte, and it is
 * dropped unless TableScene.matches accepts them. Turn, move and end packets drive
 * RoomPacketHandler.table, and end packets also clear the ready flags. Type 37 applies each
 * player's result and hands the list to ResultPanel. Any read or runtime failure is printed and
 * ends handling of that packet, and unknown types are ignored.
 */
package com;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class GamePacketHandler implements PacketListener {
    /**
     * Both modes use two seats and install this handler. Mode 0 takes the XiangqiScreen singleton,
     * any other mode the lazily created GomokuBoard.
     */
    public static void setGameMode(int mode)
    {
        // Also resets TableScreen.mode to 0. handle reads RoomPacketHandler.table, so this must
        // run before game packets arrive.
        TableScene.seatCount = 2;
        TableScreen.mode = 0;
        if(mode == 0)
        {
            RoomMenu.roomName = "Cờ tướng";
            RoomPacketHandler.table = XiangqiScreen.getInstance();
        } else
        {
            RoomMenu.roomName = "Ca rô";
            // The board is created on the first call and reused after that through
            // GomokuBoard.instance.
            RoomPacketHandler.table = GomokuBoard.instance != null ? GomokuBoard.instance : (GomokuBoard.instance = new GomokuBoard());
        }
        // Makes the shared room handler pass game packets to this singleton.
        RoomPacketHandler.instance.handler = instance;
    }

    public final void handle(DataPacket packet)
    {
        try
        {
            // These stay at -1 for type 37, which carries no room or board bytes.
            byte roomID  = -1;
            byte boardID = -1;
            if(packet.type != 37)
            {
                roomID = packet.getInput().readByte();
                boardID = packet.getInput().readByte();
            }
            // Type 37 passes whatever matches returns for -1 and -1.
            if(!TableScene.matches(roomID, boardID) && packet.type != 37)
            {
                MathUtil.log("Miss roomID or boardID in Co");
                return;
            }
            switch(packet.type)
            {
            case 20:
                // The first byte becomes the second argument of beginRound.
                byte turnSeconds = packet.getInput().readByte();
                int nextPlayerId = packet.getInput().readInt();
                // Closes any open dialog before the new round's table is reset and shown.
                GameCanvas.closeDialog();
                RoomPacketHandler.table.beginRound(nextPlayerId, turnSeconds);
                RoomPacketHandler.table.onShow();
                return;

            case 21:
                // A move packet carries the mover's id, x, y and the next player's id. The table
                // records the move and whose turn follows.
                int playerId = packet.getInput().readInt();
                byte x = packet.getInput().readByte();
                byte y = packet.getInput().readByte();
                int nextTurnId = packet.getInput().readInt();
                RoomPacketHandler.table.applyMove(playerId, x, y, nextTurnId);
                return;

            case 22:
                int winnerId = packet.getInput().readInt();
                byte lastX = packet.getInput().readByte();
                byte lastY = packet.getInput().readByte();
                // -1 is passed as the next player, so no next player is selected.
                RoomPacketHandler.table.applyMove(winnerId, lastX, lastY, -1);
                // The winner's name is looked up among the seated players for the notice text.
                PlayerAvatar winner = TableScene.findPlayer(winnerId);
                RoomPacketHandler.table.showNotice(winner.name + " đã chiến thắng");
                TableScene.clearReadyFlags();
                return;

            case 23:
                // The id is the player who ran out of time. The text depends only on whether that
                // id is the local player's.
                int loseId = packet.getInput().readInt();
                String status;
                if(loseId == GameMidlet.localPlayer.id)
                    status = "Bạn thua do hết giờ mà ko đánh";
                else
                    status = "Bạn thắng do đối phương hết giờ mà ko đánh.";
                RoomPacketHandler.table.showNotice(status);
                TableScene.clearReadyFlags();
                return;

            case 24:
                // The draw offer shows No and Yes actions, both given this handler. Nothing is
                // sent here until one is chosen.
                Vector confirm = new Vector();
                confirm.addElement(new MenuItem("Không", new NoAction(this)));
                confirm.addElement(new MenuItem("OK", new YesAction(this)));
                GameCanvas.showDialog("Đối thủ muốn xin hòa. bạn đồng ý hòa không?", confirm);
                return;

            case 25:
                RoomPacketHandler.table.showNotice("Ván hòa.");
                TableScene.clearReadyFlags();
                return;

            case 26:
                TableScene.showBubble("Đối thủ không đồng ý", 65, -1);
                return;

            case 27:
                // Only the loser's id is sent, so any other id counts as a local win.
                int loser = packet.getInput().readInt();
                String result;
                if(loser == GameMidlet.localPlayer.id)
                    result = "Bạn thua";
                else
                    result = "Bạn thắng";
                RoomPacketHandler.table.showNotice(result);
                TableScene.clearReadyFlags();
                return;

            case 37:
                Vector results = new Vector();
                // Each record is 13 bytes: a type byte, then the player id, the exp change and the
                // money change as ints. Records are read until the stream is empty.
                while(packet.getInput().available() > 0)
                {
                    GameResult res = new GameResult();
                    res.type = packet.getInput().readByte();
                    res.playerId = packet.getInput().readInt();
                    res.expChange = packet.getInput().readInt();
                    res.moneyChange = packet.getInput().readInt();
                    results.addElement(res);
                }

                for(int k = 0; k < results.size(); k++)
                {
                    GameResult res = (GameResult)results.elementAt(k);
                    if(res.playerId == GameMidlet.localPlayer.id)
                    {
                        // The local player's totals change: money adds the change and exp is
                        // clamped at 0, so exp 15 with a change of -20 gives 0.
                        GameMidlet.localPlayer.setMoney(GameMidlet.localPlayer.getMoney() + res.moneyChange);
                        int newExp = GameMidlet.localPlayer.exp + res.expChange;
                        if(newExp < 0)
                            newExp = 0;
                        GameMidlet.localPlayer.setExperience(newExp);
                    }
                    // Seated avatars, the local one included, get the same changes and take their
                    // name as the result label. Players who are not found stay in the list without
                    // a label.
                    PlayerAvatar player = TableScene.findPlayer(res.playerId);
                    if(player != null)
                    {
                        res.label = player.name;
                        // The experience gained as a percentage of the level's span: expChange = 20 and
                        // maxValue = 100 give 20. A maxValue of 0 throws and stops the rest.
                        res.expPercent = (res.expChange * 100) / player.maxValue;
                        int playerExp = player.exp + res.expChange;
                        if(playerExp < 0)
                            playerExp = 0;
                        player.setExperience(playerExp);
                        player.setMoney(player.getMoney() + res.moneyChange);
                    }
                }

                // The panel gets the list only when every record was processed without an
                // exception.
                ResultPanel.getInstance().results = results;
                return;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The single instance, created when the class loads and installed by setGameMode.
     */
    private static GamePacketHandler instance = new GamePacketHandler();
}
