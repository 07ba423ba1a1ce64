#!/bin/bash
# veb.sh - starts VeB: the Eclipse 2023-12 platform bundles from Maven Central plus our bundles, on the
# Equinox launcher.
#
# usage:  ./veb.sh setup                 build (mvn package), gather bundles into $ROOT/plugins, write config.ini
#         ./veb.sh gui [screenshot.png]  start the VeB workbench (under Xvfb when DISPLAY is unset); with a file
#                                        name, take a screenshot once the window is up, then stop
#         ./veb.sh app <id> [args...]    run an Eclipse application (under Xvfb when DISPLAY is unset), e.g.
#                                        com.fennolio.veb.ui.roboveb -h
# env:    ROOT (default ./target/veb-host), WAIT (seconds before the screenshot, default 25), KEEP=1 (gui: leave
#         Eclipse running after the screenshot), SKIP_BUILD=1 (setup: take the jars already in target/)
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=${ROOT:-$HERE/target/veb-host}
P=$ROOT/plugins; CONF=$ROOT/configuration
JNI=$(ls -d /usr/lib/*/jni 2>/dev/null | head -1 || true)
log() { echo "== $*" >&2; }

apt_deps() {
	local need=()
	command -v Xvfb >/dev/null || need+=(xvfb xauth)
	dpkg -s libgtk-3-0 >/dev/null 2>&1 || need+=(libgtk-3-0)
	command -v import >/dev/null || need+=(imagemagick)
	command -v cppcheck >/dev/null || need+=(cppcheck)
	command -v xterm >/dev/null || need+=(xterm)	# a build without the build log runs in an xterm
	for p in libsvn-java libsvnclientadapter-java; do dpkg -s $p >/dev/null 2>&1 || need+=($p); done
	if [ ${#need[@]} -gt 0 ]; then log "apt-get install ${need[*]}"
		apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null; fi
}

# plain jars get a generated OSGi manifest (every package exported); jxpath's bad imports become optional
fixup() {
	python3 - "$P" <<'PY'
import sys, os, re, zipfile, glob
BSN={'batik-css':'org.apache.batik.css','batik-util':'org.apache.batik.util','batik-i18n':'org.apache.batik.i18n',
     'batik-constants':'org.apache.batik.constants','xmlgraphics-commons':'org.apache.xmlgraphics',
     'xml-apis-ext':'org.w3c.xml.apis.ext','commons-logging':'org.apache.commons.logging'}
PKGVER={'org.w3c.css.sac':'1.3.0','org.w3c.css.sac.helpers':'1.3.0','org.w3c.dom.smil':'1.0.1','org.w3c.dom.svg':'1.1.0'}
DROP={'animal-sniffer-annotations','osgi.annotation'}
def read_mf(z):
    try: return re.sub(r'\r?\n ','',z.read('META-INF/MANIFEST.MF').decode('utf-8','replace'))
    except KeyError: return ''
def wrap72(line):
    b=line.encode(); out=[]; first=True
    while b:
        n=72 if first else 71
        while n<len(b) and (b[n]&0xC0)==0x80: n-=1
        out.append((b'' if first else b' ')+b[:n]); b=b[n:]; first=False
    return b'\r\n'.join(out)
def write_jar(path, headers):
    tmp=path+'.tmp'
    with zipfile.ZipFile(path) as zi, zipfile.ZipFile(tmp,'w',zipfile.ZIP_DEFLATED) as zo:
        zo.writestr('META-INF/MANIFEST.MF', b'\r\n'.join(wrap72(f'{k}: {v}') for k,v in headers)+b'\r\n\r\n')
        for i in zi.infolist():
            if i.filename.upper()=='META-INF/MANIFEST.MF' or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$',i.filename,re.I): continue
            zo.writestr(i, zi.read(i.filename))
    os.replace(tmp,path)
for j in sorted(glob.glob(os.path.join(sys.argv[1],'*.jar'))):
    base=os.path.basename(j)[:-4]
    m=re.match(r'(.+?)-(\d[\w.\-]*)$',base); art,ver=(m.group(1),m.group(2)) if m else (base,'0')
    if art in DROP: os.remove(j); continue
    with zipfile.ZipFile(j) as z: mf=read_mf(z); names=z.namelist()
    if 'Bundle-SymbolicName:' in mf:
        if art=='commons-jxpath':
            hdr={}; order=[]
            for line in mf.splitlines():
                if ':' in line: k,v=line.split(':',1); hdr[k.strip()]=v.strip(); order.append(k.strip())
            parts=re.split(r',(?=(?:[^"]*"[^"]*")*[^"]*$)',hdr['Import-Package'])
            hdr['Import-Package']=','.join(p+';resolution:=optional' if re.match(r'\s*(javax\.servlet|org\.jdom|org\.apache\.commons\.beanutils)',p) and 'resolution:=' not in p else p for p in parts)
            write_jar(j,[(k,hdr[k]) for k in order])
        continue
    pkgs=sorted({n.rsplit('/',1)[0].replace('/','.') for n in names if n.endswith('.class') and '/' in n and not n.startswith('META-INF')})
    if not pkgs: os.remove(j); continue
    v=re.sub(r'[^0-9.]','',ver.split('-')[0]).strip('.') or '0'
    v='.'.join(str(int(x or 0)) for x in (v.split('.')+['0','0','0'])[:3])
    write_jar(j,[('Manifest-Version','1.0'),('Bundle-ManifestVersion','2'),('Bundle-SymbolicName',BSN.get(art,art)),
                 ('Bundle-Version',v),('Bundle-Name',art+' (wrapped)'),
                 ('Export-Package',','.join(f'{p};version="{PKGVER.get(p,v)}"' for p in pkgs)),('DynamicImport-Package','*')])
PY
}

bsn() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | awk '/^Bundle-SymbolicName:/{s=$2; getline n; while (n ~ /^ /) {s=s substr(n,2); getline n}; sub(/;.*/,"",s); print s; exit}'; }

write_config() {
	# -clean leaves the extension registry's cache, which would hide the changes of our plugin.xml
	rm -rf "$CONF/org.eclipse.core.runtime"; mkdir -p "$CONF"; local entries=() j b s
	for j in "$P"/*.jar; do
		b=$(bsn "$j" || true)
		case "$b" in
			""|org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
			org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) s="@2:start" ;;
			org.eclipse.core.runtime) s="@start" ;;
			com.fennolio.veb.common|com.fennolio.veb.core|com.fennolio.veb.srcsafe.legacysc) s="@start" ;;
			*) s="" ;;
		esac
		entries+=("reference\\:file\\:$j$s")
	done
	{ echo "osgi.framework=file\\:$(ls "$P"/org.eclipse.osgi-[0-9]*.jar)"
	  echo "osgi.bundles.defaultStartLevel=4"
	  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
	  echo "eclipse.pluginCustomization=$CONF/plugin_customization.ini"
	} > "$CONF/config.ini"
	# the IDE's URI-scheme job would call xdg-mime (absent)
	echo "org.eclipse.urischeme/processedSchemes=eclipse+command" > "$CONF/plugin_customization.ini"
	log "config.ini: ${#entries[@]} bundles"
}

setup() {
	apt_deps
	[ -n "${SKIP_BUILD:-}" ] || (cd "$HERE" && mvn -B -q package -DskipTests)
	rm -rf "$P"; mkdir -p "$P"
	(cd "$HERE" && mvn -B -q dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$P")
	cp /usr/share/java/svn-javahl.jar /usr/share/java/svnClientAdapter.jar "$P/"
	fixup
	cp "$HERE"/target/veb-*.jar "$P/"
	write_config
}

# the HTTPS stand-in (stubs/https/HttpsFileServer) writes its certificate there when it starts
TRUST=$HERE/target/https-truststore.p12
# Eclipse's restart code 23 (File > Restart, Restart Now after an uninstall) starts it again
launch() {
	local trust=() rc; [ -f "$TRUST" ] && trust=(-Djavax.net.ssl.trustStore="$TRUST" -Djavax.net.ssl.trustStorePassword=changeit)
	while rc=0; java ${JNI:+-Djava.library.path=$JNI} "${trust[@]}" -jar "$(ls "$P"/org.eclipse.equinox.launcher-[0-9]*.jar)" -clean -configuration "$CONF" "$@" || rc=$?; [ $rc = 23 ]; do :; done
	return $rc
}

# when DISPLAY is unset, start Xvfb on a free display (its pid in xpid) and point DISPLAY at it
xpid=""
display() {
	local i
	if [ -z "${DISPLAY:-}" ]; then
		: > "$ROOT/xvfb.display"
		Xvfb -displayfd 3 -screen 0 1280x1024x24 -nolisten tcp 3>"$ROOT/xvfb.display" >"$ROOT/xvfb.log" 2>&1 &
		xpid=$!
		for i in $(seq 50); do [ -s "$ROOT/xvfb.display" ] && break; sleep 0.1; done
		DISPLAY=:$(head -1 "$ROOT/xvfb.display")
	fi
	export DISPLAY GDK_BACKEND=x11
}
stop_display() { [ -z "$xpid" ] || { kill $xpid; wait $xpid 2>/dev/null || true; }; }

gui() {
	local shot=${1:-}
	[ -f "$CONF/config.ini" ] || setup
	display
	if [ -z "$shot" ]; then launch -data "$ROOT/ws" -product com.fennolio.veb.ui.product -consoleLog; return; fi
	launch -data "$ROOT/ws" -product com.fennolio.veb.ui.product -consoleLog > "$ROOT/gui.log" 2>&1 &
	local epid=$!
	sleep "${WAIT:-25}"
	import -window root "$shot" && log "screenshot $shot (log: $ROOT/gui.log)"
	if [ -z "${KEEP:-}" ]; then
		pkill -P $epid 2>/dev/null; kill $epid 2>/dev/null; wait $epid 2>/dev/null || true
		stop_display
	fi
}

app() {
	local id=$1; shift
	[ -f "$CONF/config.ini" ] || setup
	display
	local rc=0
	launch -data "$ROOT/ws-app" -application "$id" -consoleLog "$@" || rc=$?
	stop_display
	return $rc
}

mkdir -p "$ROOT"
case "${1:-}" in
	setup) setup ;;
	gui) shift; gui "$@" ;;
	app) shift; app "$@" ;;
	*) sed -n '4,12p' "$0"; exit 2 ;;
esac
