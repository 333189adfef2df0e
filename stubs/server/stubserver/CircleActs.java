// Part of the backend stand-in (see Server.java).
package stubserver;

final class CircleActs {

	static void register() {
	}
}
