// Part of the backend stand-in (see Server.java).
package stubserver;

final class MoneyActs {

	static void register() {
	}
}
