#!/bin/bash
# Plays the outside world's SMB server for ishare's SmbStreamServer: Debian's samba (smbd) on
# 127.0.0.1, serving the folder $2 as the guest share "share" on port $1 (default 4450).
# Installs samba when smbd is missing (needs root, as on CI). Returns once the port listens.
# "start.sh stop PORT" stops the smbd started for that port.
set -e
if [ "$1" = stop ]; then kill "$(cat /tmp/ishare-smb/${2:-4450}/pid/smbd.pid)" 2>/dev/null || true; exit 0; fi
PORT=${1:-4450}
DIR=${2:-/tmp/ishare-smb/share}
RUN=/tmp/ishare-smb/$PORT
command -v smbd >/dev/null 2>&1 || [ -x /usr/sbin/smbd ] || DEBIAN_FRONTEND=noninteractive apt-get install -y -q samba >/dev/null
mkdir -p "$DIR" "$RUN/lock" "$RUN/state" "$RUN/cache" "$RUN/private" "$RUN/pid"
chmod 777 "$DIR"
cat > "$RUN/smb.conf" <<CONF
[global]
	interfaces = 127.0.0.1
	bind interfaces only = yes
	smb ports = $PORT
	server min protocol = NT1
	ntlm auth = yes
	map to guest = Bad User
	guest account = nobody
	restrict anonymous = 0
	disable netbios = yes
	disable spoolss = yes
	load printers = no
	server role = standalone server
	lock directory = $RUN/lock
	state directory = $RUN/state
	cache directory = $RUN/cache
	private dir = $RUN/private
	pid directory = $RUN/pid
	log file = $RUN/log
[share]
	path = $DIR
	guest ok = yes
	read only = yes
CONF
if [ -f "$RUN/pid/smbd.pid" ] && kill -0 "$(cat "$RUN/pid/smbd.pid")" 2>/dev/null; then exit 0; fi
/usr/sbin/smbd -D -s "$RUN/smb.conf"
for i in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && exit 0 || sleep 0.2
done 2>/dev/null
echo "smbd did not listen on $PORT; see $RUN/log" >&2
exit 1
