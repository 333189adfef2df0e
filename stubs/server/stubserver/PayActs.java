// Part of the backend stand-in (see Server.java).
package stubserver;

final class PayActs {

	static void register() {
	}
}
