/*
 * Decodes the farm service's answers and hands them to FarmCatalogue, FarmScreen and the local
 * player. install creates the handler once and sets it as GameState's nextHandler on every call.
 * Each case reads its fields from packet.input() in the exact order they were written, so one
 * field read out of order shifts every later one. Answers 51, 54, 55 and 56 feed FarmCatalogue's
 * loading chain, whose last request brings inventory 60; the other types report purchases,
 * harvests, effects, sales and farm visits. Any exception while reading or handling is caught and
 * printed.
 */
package com;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class FarmPacketHandler implements PacketListener {
    private static FarmPacketHandler instance;

    /**
     * Creates the handler only on the first call; every call, including later ones, makes it
     * GameState's nextHandler again.
     */
    public static void install() {
        if (instance == null) {
            instance = new FarmPacketHandler();
        }
        GameState.getInstance().nextHandler = instance;
    }

    @Override
    public final void handle(DataPacket packet) {
        try {
        // Types not listed here are ignored, with nothing read.
        switch (packet.type) {
            case 51:
                // The manifest: an image count, then an id and a byte size per image, then two
                // ints, the catalogue id first.
                byte imageCount = packet.input().readByte();

                short[] imageIds = new short[imageCount];
                // Sizes stay in manifest order; FarmCatalogue indexes the images, and the 54
                // requests for them, by this position.
                short[] imageSizes = new short[imageCount];
                for (int i = 0; i < imageCount; i++) {
                    imageIds[i] = packet.input().readShort();
                    imageSizes[i] = packet.input().readShort();
                }
                int catalogId = packet.input().readInt();
                int unused = packet.input().readInt();
                // Resets the catalogue's loading state and asks for the first image, or for the
                // frame table when the count is 0.
                FarmCatalogue.loadManifest(imageCount, imageSizes, catalogId, unused);
                break;
            case 54:
                // One chunk of an image: id, start offset and length, then that many bytes;
                // FarmCatalogue builds the image once offset plus length reaches its manifest
                // size, e.g. 900 bytes sent as 0/512 and 512/388.
                short imageId = packet.input().readShort();
                short offset = packet.input().readShort();
                short length = packet.input().readShort();
                byte[] data = new byte[length];
                for (int i = 0; i < length; i++) {
                    data[i] = packet.input().readByte();
                }
                FarmCatalogue.addImageBytes(imageId, offset, data);
                break;
            case 55:
                short frameCount = packet.input().readShort();

                // maxIndex starts at 0, so the table has at least one slot even when frameCount is
                // 0.
                int maxIndex = 0;
                Vector frameList = new Vector();
                for (int i = 0; i < frameCount; i++) {
                    FrameData frame = new FrameData();
                    frame.id = packet.input().readShort();
                    if (frame.id > maxIndex) {
                        maxIndex = frame.id;
                    }
                    frame.imageIndex = packet.input().readShort();
                    frame.srcX = packet.input().readByte();
                    frame.srcY = packet.input().readByte();
                    frame.width = packet.input().readByte();
                    frame.height = packet.input().readByte();
                    frameList.addElement(frame);
                }

                // Frames come with explicit ids in any order; the table is sized to the largest id
                // plus one so frameTable[id] works, e.g. ids 0, 2 and 5 give six slots with 1, 3
                // and 4 left null.
                FrameData[] frameTable = new FrameData[maxIndex + 1];
                for (int i = 0; i < frameCount; i++) {
                    FrameData entry = (FrameData) frameList.elementAt(i);
                    frameTable[entry.id] = entry;
                }
                FarmCatalogue.setFrameTable(frameTable);
                break;
            case 56:
                // The catalogue comes in blocks: crops with their first price, tools with their
                // first price, then the second prices of all crops and then of all tools in the
                // same orders, then the animals.
                short cropTypeCount = packet.input().readShort();

                CropType[] cropTypes = new CropType[cropTypeCount];

                for (int i = 0; i < cropTypeCount; i++) {
                    cropTypes[i] = new CropType();
                    cropTypes[i].id = packet.input().readByte();
                    cropTypes[i].name = packet.input().readUTF();
                    // text holds the name in lower case.
                    cropTypes[i].text = cropTypes[i].name.toLowerCase();
                    cropTypes[i].frameData = new byte[2];
                    cropTypes[i].frameData[0] = packet.input().readByte();
                    cropTypes[i].frameData[1] = packet.input().readByte();

                    cropTypes[i].width = packet.input().readShort();
                    cropTypes[i].height = packet.input().readShort();

                    // offsets[0] is the crop's xu price; offsets[1] is filled from the later block
                    // of luong prices.
                    cropTypes[i].offsets[0] = packet.input().readShort();

                    cropTypes[i].originX = packet.input().readShort();
                    cropTypes[i].originY = packet.input().readShort();

                    // Eight frame ids per crop: growth stages 0 to 5, 6 for a dead or harvested
                    // plot, 7 for the icon.
                    cropTypes[i].frameIndices = new short[8];
                    for (int j = 0; j < cropTypes[i].frameIndices.length; j++) {
                        cropTypes[i].frameIndices[j] = packet.input().readShort();
                    }
                }
                
                short toolCount = packet.input().readShort();
                ShopItemData[] tools = new ShopItemData[toolCount];

                for (int i = 0; i < toolCount; i++) {
                    tools[i] = new ShopItemData();
                    tools[i].id = packet.input().readByte();
                    tools[i].prices[0] = packet.input().readShort();
                }
                // A second pass in the same crop order; it must come after the tool block and
                // before the tools' second prices.
                for (int i = 0; i < cropTypeCount; i++) {
                    cropTypes[i].offsets[1] = packet.input().readShort();
                }
                for (int i = 0; i < toolCount; i++) {
                    tools[i].prices[1] = packet.input().readShort();
                }
      short animalTypeCount = packet.input().readShort();    
      MathUtil.log("num: "+animalTypeCount);
                    
      Vector animalTypes=new  Vector();  
      // Each animal: kind, label, description, prices[0] as an int, prices[1] as a short,
      // growHours and level.
      for(int i=0;i<animalTypeCount;i++){
          AnimalInfo animalType=new AnimalInfo();
          animalType.kind=packet.input().readByte();
          animalType.label=packet.input().readUTF();
          animalType.description=packet.input().readUTF();
          animalType.prices[0]=packet.input().readInt();
          animalType.prices[1]=packet.input().readShort();
          animalType.growHours=packet.input().readShort();
          System.out.println("aaa: "+animalType.growHours+"    "+animalType.kind);
          animalType.level = packet.input().readShort();
          animalTypes.addElement(animalType);  
      }
      // Stores crops, tools and animals and lets FarmCatalogue ask for its next part, the
      // inventory (60) once images and frames are in.
      FarmCatalogue.setCatalogue(cropTypeCount, cropTypes, tools,animalTypes);
      break;
      
            case 71:
                // A prize: item id, amount and flags, added the same way as a purchase (62) but
                // with no quantity read.
                ShopItemData prize = new ShopItemData();
                prize.id = packet.input().readByte();
                int prizeAmount = packet.input().readInt();
                byte prizeFlags = packet.input().readByte();
                // getInstance's result is not used; the static FarmScreen call follows it.
                FarmScreen.getInstance();
                FarmScreen.addItem(prize, prizeAmount, prizeFlags);
                break;
            case 66:
          
                FarmScreen.getInstance();
                // Java evaluates arguments left to right, so the plot byte is read before the
                // yield short, matching the packet order.
                FarmScreen.addPlotYield(packet.input().readByte(), packet.input().readShort());
                break;
            case 74:
                FarmScreen.getInstance();
                // Same layout as 66, for an animal's yield.
                FarmScreen.addAnimalYield(packet.input().readByte(), packet.input().readShort());
                break;
            case 72:
                byte messageKind = packet.input().readByte();
                String messageText = packet.input().readUTF();
                FarmScreen.getInstance().confirmAnimalSale(messageKind, messageText);
                break;
            case 63:
                int sellAmount = packet.input().readInt();
                int sellType = packet.input().readInt();
                FarmScreen.getInstance();
                FarmScreen.onSellCrops(sellAmount, sellType);
                break;
            case 62:
                // A purchase: item id and quantity, then price and currency type.
                ShopItemData boughtItem = new ShopItemData();
                boughtItem.id = packet.input().readByte();
                boughtItem.quantity = packet.input().readByte();
                int buyPrice = packet.input().readInt();
                byte buyType = packet.input().readByte();
                FarmScreen.getInstance();
                FarmScreen.addItem(boughtItem, buyPrice, buyType);
                break;
            case 67:
             
                packet.input().readInt();
                FarmScreen.getInstance().onCaught();
                break;
            case 69:
                FarmScreen.getInstance().showPriceChoice(packet.input().readUTF());
                break;
            case 65:
                byte slot = packet.input().readByte();
                byte effectType = packet.input().readByte();
                // The value byte is present only for effect types 101 and 104; for the others it
                // stays -1.
                byte effectValue = -1;
                if (effectType == 101 || effectType == 104) {
                    effectValue = packet.input().readByte();
                }
                // Types above 103 act on an animal, the rest on a plot: 104 reads a value and goes
                // to useAnimalItem, 101 reads a value and goes to applyPlotEffect, 102 reads none
                // and reaches applyPlotEffect with -1.
                if (effectType > 103) {
                    FarmScreen.getInstance();
                    FarmScreen.useAnimalItem(slot, effectType, effectValue);
                    // This break keeps the plot path from also running for an animal effect.
                    break;
                }
                FarmScreen.getInstance();
                FarmScreen.applyPlotEffect(slot, effectType, effectValue);
                break;
            case 70:
                int landX = packet.input().readInt();
                int landY = packet.input().readInt();
                byte landSize = packet.input().readByte();
                FarmScreen.getInstance();
                FarmScreen.onLandBought(landX, landY, landSize);
                break;
            case 75:
                // The first int becomes the player's money and the second coins[1], then the
                // success notice is shown.
                int moneyAmount = packet.input().readInt();
                int moneyType = packet.input().readInt();
                GameMidlet.localPlayer.setMoney(moneyAmount);
                GameMidlet.localPlayer.coins[1] = moneyType;
                GameCanvas.showMessage("Đã chuyển tiền thành công.");
                break;
            case 60:
            
                // Inventory: items, then animals, then coins[1], level and rank.
                byte itemCount = packet.input().readByte();
                Vector inventorySeeds = new Vector();
                Vector inventoryFertilizers = new Vector();
                for (int i = 0; i < itemCount; i++) {
                    ShopItemData invItem = new ShopItemData();
                    invItem.id = packet.input().readByte();
                    invItem.quantity = packet.input().readShort();
                    // Ids above 100 are tools and feeds, as the catalogue's tools start at 101;
                    // the rest are seeds.
                    if (invItem.id > 100) {
                        inventoryFertilizers.addElement(invItem);
                    } else {
                        inventorySeeds.addElement(invItem);
                    }
                }
                byte animalCount = packet.input().readByte();
                Vector inventoryAnimals = new Vector();
                for (int i = 0; i < animalCount; i++) {
                    ShopItemData animalItem = new ShopItemData();
                    animalItem.id = packet.input().readByte();
                    animalItem.quantity = packet.input().readShort();
                    inventoryAnimals.addElement(animalItem);
                }
                GameMidlet.localPlayer.coins[1] = packet.input().readInt();
                GameMidlet.localPlayer.level = packet.input().readByte();
                GameMidlet.localPlayer.rank = packet.input().readByte();
                FarmScreen.getInstance();
                FarmScreen.loadInventory(inventorySeeds, inventoryAnimals, inventoryFertilizers);
                MathUtil.log("on inventory: " + FarmCatalogue.pendingParts);
                // pendingParts is 0 only once every image, the frame table and the catalogue are
                // in; then the inventory opens the farm yard on map 26, loads its images and
                // closes the waiting dialog, otherwise it is only stored.
                if (FarmCatalogue.pendingParts == 0) {
                    GameCanvas.gameMap.loadMap(26);
                    FarmScreen.getInstance().onShow();
                    FarmScreen.loadImages();
                    GameCanvas.closeDialog();
                }
                break;
            // Entering a farm: the owner id, then its plots and animals; an id of -1 carries
            // neither, and enterFarm gets two empty lists.
            case 61:
                MathUtil.log("Join");
                int playerId = packet.input().readInt();

                Vector cropPlots = new Vector();
                Vector animals = new Vector();
                if (playerId != -1) {
                    byte cropCount = packet.input().readByte();

                    for (int i = 0; i < cropCount; i++) {
                        CropPlot plot = new CropPlot();
                        plot.cropId = packet.input().readByte();
                        // A cropId of -1 is an empty plot with no further fields.
                        if (plot.cropId == -1) {
                            cropPlots.addElement(plot);
                        } else {
                            plot.growTime = packet.input().readShort();
                            // plantedAt is growTime times 60, e.g. 5 gives 300.
                            plot.plantedAt = plot.growTime * 60;
                            plot.fertility = packet.input().readByte();
                            plot.harvestedPercent = packet.input().readByte();
                            plot.needsWater = packet.input().readBoolean();
                            plot.hasWeed = packet.input().readBoolean();
                            plot.hasBug = packet.input().readBoolean();
                            cropPlots.addElement(plot);
                        }
                    }
                    byte numAnimal = packet.input().readByte();
                    System.out.println("num animal: " + numAnimal);
                    // Outside map 24 the animal counters, the egg flag and FarmScreen.animals are
                    // cleared, so the animals built below count from zero; the nest and the bowl
                    // depend on Chicken.count and FarmDog.dogCount.
                    if (GameMap.currentMap != 24) {
                        MobSprite.spawnCount51 = 0;
                        MobSprite.count = 0;
                        MobSprite.spawnCount = 0;
                        FarmDog.dogCount = 0;
                        Chicken.count = 0;
                        Chicken.eggsInNest = 0;
                        FarmScreen.animals.removeAllElements();
                    }

                    for (int i = 0; i < numAnimal; i++) {
                        Animal animal = null;
                        byte typ = packet.input().readByte();
                        int numA = FarmScreen.animals.size();
                        // On map 24, when FarmScreen.animals already holds exactly numAnimal
                        // animals, the object at position i is reused and keeps its state;
                        // otherwise one is built from typ: 50 a chicken, 51 and 52 a MobSprite, 53
                        // a dog, anything else a plain Animal.
                        if (GameMap.currentMap==24&&numA != 0 && numA == numAnimal) {
                            animal = (Animal) FarmScreen.animals.elementAt(i);
                        } else {
                            switch (typ - 50) {
                                case 0:
                                    // Records the chicken's list position before its constructor
                                    // runs.
                                    Chicken.lastIndex = i;
                                    animal = new Chicken(i);
                                    break;
                                case 1:
                                    animal = new MobSprite(i, (byte) 51);
                                    break;
                                case 2:
                                    animal = new MobSprite(i, (byte) 52);
                                    break;
                                case 3:
                                    animal = new FarmDog(i);
                                    break;
                                default:
                                    animal = new Animal();
                                    break;
                            }
                        }

                        // A type of -1 carries no further fields, and its animal is left out of
                        // the list passed to enterFarm.
                        if (typ != -1) {
                            animal.type = typ;
                            animal.uid = packet.input().readInt();
                            animal.age = packet.input().readByte();
                            animal.productCount = packet.input().readByte();
                            animal.energy = packet.input().readByte();
                            animal.hungry = packet.input().readBoolean();

                            animal.diseases[0] = packet.input().readBoolean();
                            animal.diseases[1] = packet.input().readBoolean();
                            System.out.println("hunger: " + animal.hungry + "   " + animal.energy + "    " + animal.uid+"   "+animal.diseases[0]+"   "+animal.diseases[1]);

                            animals.addElement(animal);
                        }

                    }
                }
                // Reached both for an id of -1 and for a farm with data.
                FarmScreen.getInstance().enterFarm(playerId, cropPlots, animals);

                break;
            case 64:
                // A leading int is skipped, then the plot's x and y go to plantSeed.
                packet.input().readInt();
                byte plotX = packet.input().readByte();
                byte plotY = packet.input().readByte();
                FarmScreen.getInstance().plantSeed(plotX, plotY);
                break;
            case 73:
                // A leading int is skipped, then the sold kind and the yield.
                packet.input().readInt();
                byte sellKind = packet.input().readByte();
                int sellYield = packet.input().readInt();
                FarmScreen.getInstance();
                FarmScreen.onSellAnimal(sellKind, sellYield);
                break;
            case 30:
                // Ranking lists are decoded by GameState itself.
                GameState.handleStrongestList(packet);
                break;
            case 31:
                GameState.handleRichestList(packet);
                break;
        }
        } catch (Exception e) {
            // A packet that ends early or fails in a handler lands here; calls already made for
            // that packet keep their effect and the rest are skipped.
            e.printStackTrace();
        }
    }
}
