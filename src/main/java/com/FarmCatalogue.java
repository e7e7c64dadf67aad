package com;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm catalogue: the images and frame table the crops are drawn from, and the crops, tools
 * and animals the farm sells. It comes from the farm service the first time the farm zone is
 * entered after login (GameState, service 10, while catalogId is -1) as a chain of requests, each
 * sent when the answer before it is in: the manifest 51, one request 54 per image, the frame
 * table 55, the catalogue 56, and last the inventory 60, whose answer opens the farm yard.
 */
public final class FarmCatalogue {
    /**
     * Id of the catalogue the manifest announced; -1 while none is loaded, which makes the next
     * entry into the farm zone fetch it.
     */
    public static int catalogId = -1;
    /**
     * Parts of the catalogue asked for and not yet in: the images still loading, the frame table
     * and the catalogue itself. The inventory that finds it at 0 is the first one after a complete
     * catalogue, and opens the farm yard.
     */
    public static int pendingParts;
    /**
     * Images in manifest order; frames[i].imageIndex indexes this table.
     */
    public static Image[] images;
    /**
     * Frame table indexed by frame id; the crops' frameIndices point into it.
     */
    public static FrameData[] frames;
    /**
     * Crops in catalogue order. Each one's frameIndices hold growth stages 0 to 5, 6 for a dead or
     * harvested plot and 7 for the icon; offsets hold the xu and luong prices.
     */
    public static CropType[] crops;
    /**
     * Animals for sale (AnimalInfo), in catalogue order.
     */
    public static Vector animalInfos;
    /**
     * Tools and feeds, ids 101 and up, with their xu and luong prices.
     */
    private static ShopItemData[] tools;
    /**
     * Byte size of each image, from the manifest. An image may come in several 54 answers; it is
     * built once all its bytes are in.
     */
    private static short[] imageSizes;
    private static byte[] imageBytes;
    private static int nextImage;

    /**
     * Drops the whole catalogue, so that the next entry into the farm zone fetches it again.
     */
    public static void reset() {
        catalogId = -1;
        pendingParts = 0;
        images = null;
        frames = null;
        crops = null;
        animalInfos = null;
        tools = null;
        imageSizes = null;
        imageBytes = null;
        nextImage = 0;
    }

    /**
     * Answer 51, the manifest: count images of the given byte sizes, then the catalogue id. The
     * last int is not used by the client. Starts asking for the images, or for the frame table
     * when there are none.
     */
    public static void loadManifest(byte count, short[] sizes, int catalogId, int unused) {
        FarmCatalogue.catalogId = catalogId;
        imageSizes = sizes;
        images = new Image[count];
        frames = null;
        crops = null;
        imageBytes = null;
        nextImage = 0;
        // every image, then the frame table and the catalogue
        pendingParts = count + 2;
        requestNextPart();
    }

    /**
     * Answer 54: data holds the bytes of image id that start at offset. Once the image is
     * complete it is built, and the next part of the catalogue is asked for.
     */
    public static void addImageBytes(short id, short offset, byte[] data) {
        if (images == null || id < 0 || id >= images.length) {
            return;
        }
        int size = imageSizes[id];
        if (size < offset + data.length) {
            size = offset + data.length;
        }
        if (imageBytes == null || imageBytes.length < size) {
            byte[] grown = new byte[size];
            if (imageBytes != null) {
                System.arraycopy(imageBytes, 0, grown, 0, imageBytes.length);
            }
            imageBytes = grown;
        }
        System.arraycopy(data, 0, imageBytes, offset, data.length);
        if (offset + data.length < imageSizes[id]) {
            return;
        }
        images[id] = Image.createImage(imageBytes, 0, size);
        imageBytes = null;
        pendingParts--;
        requestNextPart();
    }

    /**
     * Answer 55: the frame table, indexed by frame id (ids missing from the answer stay null).
     */
    public static void setFrameTable(FrameData[] frameTable) {
        frames = frameTable;
        pendingParts--;
        requestNextPart();
    }

    /**
     * Answer 56: the cropCount crops, the tools and the animals (AnimalInfo). Completes the
     * catalogue and asks for the inventory.
     */
    public static void setCatalogue(short cropCount, CropType[] cropList, ShopItemData[] toolList, Vector animalList) {
        crops = cropList;
        tools = toolList;
        animalInfos = animalList;
        pendingParts--;
        requestNextPart();
    }

    /**
     * Asks for the next missing part: the next image, then the frame table, then the catalogue,
     * then the inventory.
     */
    private static void requestNextPart() {
        if (nextImage < images.length) {
            FarmNetwork.getInstance().requestCropInfo((short) nextImage);
            nextImage++;
        }
        else if (frames == null) {
            FarmNetwork.getInstance().requestFarmData();
        }
        else if (crops == null) {
            FarmNetwork.getInstance().requestFarmInfo();
        }
        else {
            FarmNetwork.getInstance().requestLeave();
        }
    }

    /**
     * The crop with the given id, or null if the catalogue has none.
     */
    public static CropType getCropInfo(int id) {
        if (crops == null) {
            return null;
        }
        for (int i = 0; i < crops.length; i++) {
            if (crops[i].id == id) {
                return crops[i];
            }
        }
        return null;
    }

    /**
     * The animal of the given type (50 to 53), or null if the catalogue has none.
     */
    public static AnimalInfo getAnimalInfo(int type) {
        if (animalInfos == null) {
            return null;
        }
        for (int i = 0, size = animalInfos.size(); i < size; i++) {
            AnimalInfo info = (AnimalInfo) animalInfos.elementAt(i);
            if (info.kind == type) {
                return info;
            }
        }
        return null;
    }

    /**
     * The tool or feed with the given id (101 and up), or null if the catalogue has none.
     */
    public static ShopItemData getToolItem(int id) {
        if (tools == null) {
            return null;
        }
        for (int i = 0; i < tools.length; i++) {
            if (tools[i].id == id) {
                return tools[i];
            }
        }
        return null;
    }
}
