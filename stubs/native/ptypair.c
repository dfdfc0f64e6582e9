/*
 * Test helper for the device stand-ins (stubs/device): makes a pseudo-terminal, puts its slave side
 * in raw mode and keeps it open (so the mode holds), prints the slave's path on the first line of
 * stdout, then relays bytes: stdin -> master (the app reads them from the slave) and master -> stdout
 * (what the app wrote to the slave). Ends when stdin closes.
 */
#define _GNU_SOURCE
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

int main(void) {
	int master = posix_openpt(O_RDWR | O_NOCTTY);
	if (master < 0 || grantpt(master) || unlockpt(master)) return 1;
	char *name = ptsname(master);
	int slave = open(name, O_RDWR | O_NOCTTY);
	struct termios t;
	if (slave < 0 || tcgetattr(slave, &t)) return 1;
	cfmakeraw(&t);
	if (tcsetattr(slave, TCSANOW, &t)) return 1;
	char line[256];
	int n = snprintf(line, sizeof line, "%s\n", name);
	if (write(1, line, n) != n) return 1;
	struct pollfd fds[2] = {{0, POLLIN, 0}, {master, POLLIN, 0}};
	char buf[4096];
	for (;;) {
		if (poll(fds, 2, -1) < 0) return 1;
		if (fds[0].revents) {
			ssize_t r = read(0, buf, sizeof buf);
			if (r <= 0 || write(master, buf, r) != r) return 0;
		}
		if (fds[1].revents & POLLIN) {
			ssize_t r = read(master, buf, sizeof buf);
			if (r > 0 && write(1, buf, r) != r) return 0;
		}
	}
}
