/*
 * Part of the stand-in for the game's server: answers the download the client runs after login
 * (-11 manifest, -14 image, -15 frames, -16 items, -37 park goods, -40 map item types, -41 map
 * items) from server.catalog, and puts the body parts of the character creator in it.
 */
package server;

import java.io.IOException;

final class CatalogService implements Service {
	private final Catalog catalog;

	CatalogService(GameServer server) {
		catalog = server.catalog;
		// The body parts (codes 100-199): free, so the character creator offers them and no shop
		// sells them. Gender 1 (Nam), 2 (Nữ), 0 both.
		catalog.wearable(100, "ngắn", Catalog.HAIR, Catalog.MALE, 0x202020);
		catalog.wearable(101, "nâu", Catalog.HAIR, Catalog.MALE, 0x8B4513);
		catalog.wearable(102, "vàng", Catalog.HAIR, Catalog.MALE, 0xE0C040);
		catalog.wearable(103, "dài", Catalog.HAIR, Catalog.FEMALE, 0x301010);
		catalog.wearable(104, "đỏ", Catalog.HAIR, Catalog.FEMALE, 0xB03020);
		catalog.wearable(105, "tím", Catalog.HAIR, Catalog.FEMALE, 0x8040A0);
		catalog.wearable(110, "đen", Catalog.EYES, Catalog.BOTH, 0x000000);
		catalog.wearable(111, "xanh", Catalog.EYES, Catalog.BOTH, 0x2040C0);
		catalog.wearable(120, "trắng", Catalog.FACE, Catalog.BOTH, 0xF8D8B8);
		catalog.wearable(121, "hồng", Catalog.FACE, Catalog.BOTH, 0xF0B0A0);
		catalog.wearable(122, "rám", Catalog.FACE, Catalog.BOTH, 0xC08850);
		catalog.wearable(130, "trắng", Catalog.SHIRT, Catalog.BOTH, 0xF0F0F0);
		catalog.wearable(131, "xanh", Catalog.SHIRT, Catalog.MALE, 0x3060E0);
		catalog.wearable(132, "hồng", Catalog.SHIRT, Catalog.FEMALE, 0xF070B0);
		catalog.wearable(133, "cam", Catalog.SHIRT, Catalog.BOTH, 0xF08020);
		catalog.wearable(140, "jean", Catalog.PANTS, Catalog.BOTH, 0x304080);
		catalog.wearable(141, "đen", Catalog.PANTS, Catalog.BOTH, 0x282828);
		catalog.wearable(142, "váy đỏ", Catalog.PANTS, Catalog.FEMALE, 0xC02030);
		catalog.wearable(143, "kaki", Catalog.PANTS, Catalog.MALE, 0xB09060);
	}

	public boolean handle(Session s, int cmd, Packet.In in) throws IOException {
		switch (cmd) {
		case -11:
			s.send(catalog.manifest());
			return true;
		case -14: {
			Packet.Out image = catalog.image(in.readShort());
			if (image != null) {
				s.send(image);
			}
			return true;
		}
		case -15:
			s.send(catalog.frames());
			return true;
		case -16:
			s.send(catalog.items());
			return true;
		case -37:
			s.send(catalog.goods());
			return true;
		case -40:
			s.send(catalog.mapItemTypes());
			return true;
		case -41:
			s.send(catalog.mapItems());
			return true;
		default:
			return false;
		}
	}

	public void left(Session s) {
	}
}
