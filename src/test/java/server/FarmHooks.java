package server;

/** What the farm tests ask of the stand-in's farm: its clock, and weeds and worms on a plot. */
public final class FarmHooks {
	private FarmHooks() {
	}

	static FarmService service(GameServer server) {
		for (int i = 0; i < server.services.size(); i++) {
			if (server.services.elementAt(i) instanceof FarmService) {
				return (FarmService) server.services.elementAt(i);
			}
		}
		throw new IllegalStateException("no FarmService");
	}

	/** Lets farm time pass. */
	public static void advance(int minutes) {
		FarmService.advance(minutes);
	}

	/** Weeds and worms come to the player's plot now. */
	public static void pests(GameServer server, String player, int plot) {
		FarmService.Plot p = (FarmService.Plot) service(server).farmOf(server.account(player)).plots.elementAt(plot);
		p.weedsAt = FarmService.now();
		p.wormsAt = FarmService.now();
	}

	/** The player's count of a seed or tool, as the server keeps it. */
	public static int stock(GameServer server, String player, int id) {
		return FarmService.count(service(server).farmOf(server.account(player)).stock, id);
	}

	/** The player's count of a product, as the server keeps it. */
	public static int products(GameServer server, String player, int id) {
		return FarmService.count(service(server).farmOf(server.account(player)).products, id);
	}

	/** Whether the player's plot needs water now. */
	public static boolean thirsty(GameServer server, String player, int plot) {
		FarmService.Plot p = (FarmService.Plot) service(server).farmOf(server.account(player)).plots.elementAt(plot);
		return p.thirsty(FarmService.now());
	}

	/** Whether the player's animal in that slot is hungry now. */
	public static boolean hungry(GameServer server, String player, int slot) {
		FarmService.Beast b = (FarmService.Beast) service(server).farmOf(server.account(player)).animals.elementAt(slot);
		return b.hungry(FarmService.now());
	}
}
