// Stands in for the RemoteCommander (RSS) server that RSSCommander talks to over TCP: a small server on 127.0.0.1 keeping its databases in a folder.
package stubs.rss;

import com.fennolio.veb.srcsafe.rss.core.Compress;
import com.fennolio.veb.srcsafe.rss.core.SecureHelper;
import com.fennolio.veb.srcsafe.util.MD4Hash;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Serves the RSS protocol of com.fennolio.veb.srcsafe.rss.core (framing, login, the commands of
 * RSSCommander) on 127.0.0.1. The folder holds users.properties (name=password) and one
 * sub-folder per database ("alias"), see RSSDatabase. Start it with
 * {@code java stubs.rss.RSSServer FOLDER [PORT]}; the port must be the one of the preference
 * ToolsOptionsSourceControlIPPortDeflt, whose default is 755.
 */
public class RSSServer implements Closeable {
	static final int STATUS_ERROR = 1;
	static final int STATUS_AUTHENTICATION = 8;
	static final int FLAG_RECURSIVE = 0x2000;
	static final int FLAG_KEEP_CHECKED_OUT = 0x20000;
	static final int FLAG_REPLACE = 0x40000;
	static final int FLAG_DONT_GET = 0x8000000;

	private final File folder;
	private final ServerSocket serverSocket;
	private final Properties users = new Properties();
	private final HashMap<String, RSSDatabase> databases = new HashMap<String, RSSDatabase>();
	private final SecureRandom random = new SecureRandom();
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();

	/**
	 * @param port the port to listen on, 0 for any free one
	 */
	public RSSServer(File folder, int port) throws IOException {
		this.folder = folder;
		File usersFile = new File(folder, "users.properties");
		if (usersFile.exists()) {
			try (InputStream in = new FileInputStream(usersFile)) {
				users.load(in);
			}
		}
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Serves in a background thread until close. */
	public void start() {
		Thread acceptor = new Thread(this::serve, "RSS server " + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Accepts connections until the server socket is closed. */
	public void serve() {
		while (!serverSocket.isClosed()) {
			try {
				Socket connection = serverSocket.accept();
				connections.add(connection);
				Thread session = new Thread(new Session(connection), "RSS session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Stops serving and ends the open connections. */
	@Override
	public void close() throws IOException {
		serverSocket.close();
		for (Socket connection : connections) {
			connection.close();
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java stubs.rss.RSSServer FOLDER [PORT]   (FOLDER holds users.properties and one folder per database; PORT defaults to 755)");
			System.exit(2);
		}
		RSSServer server = new RSSServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 755);
		System.out.println("RSS server on 127.0.0.1:" + server.getPort() + ", databases in " + args[0]);
		server.serve();
	}

	static byte[] md4(byte[] data) {
		MD4Hash md = new MD4Hash();
		md.md4Init();
		md.md4Step(data, data.length);
		return md.md4Get();
	}

	/** OLE Automation date in local time, the form SrcSafeUtils.convertDoubleToDate reads. */
	static double oleDate(long time) {
		LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
		return ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), dateTime.toLocalDate()) + 2
				+ dateTime.toLocalTime().toNanoOfDay() / 86400e9;
	}

	/** Reads the fields of a request from a position on. */
	private static class Request {
		final byte[] data;
		int pos;

		Request(byte[] data, int pos) {
			this.data = data;
			this.pos = pos;
		}

		boolean more() {
			return pos < data.length;
		}

		String str() {
			int length = SrcSafeUtils.readStringLength(data, pos);
			String value = SrcSafeUtils.readString(data, pos, length);
			pos += length + 1;
			return value;
		}

		int i32() {
			int value = SrcSafeUtils.readInteger(data, pos);
			pos += 4;
			return value;
		}

		double f64() {
			double value = SrcSafeUtils.readDouble(data, pos);
			pos += 8;
			return value;
		}

		byte[] bytes(int count) {
			byte[] value = Arrays.copyOfRange(data, pos, pos + count);
			pos += count;
			return value;
		}

		byte[] rest() {
			return bytes(Math.max(0, data.length - pos));
		}
	}

	/** A reply: status 0 followed by the data added. */
	private static class Reply {
		final ByteArrayOutputStream data = new ByteArrayOutputStream();

		Reply() {
			i32(0);
		}

		Reply i32(int value) {
			data.writeBytes(SrcSafeUtils.writeInteger(value));
			return this;
		}

		Reply str(String value) {
			data.writeBytes(value.getBytes());
			data.write(0);
			return this;
		}

		Reply bytes(byte[] value) {
			data.writeBytes(value);
			return this;
		}

		byte[] toBytes() {
			return data.toByteArray();
		}
	}

	/** A failed reply: status, message, NUL. */
	static byte[] error(int status, String message) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.writeBytes(SrcSafeUtils.writeInteger(status));
		data.writeBytes(message.getBytes());
		data.write(0);
		return data.toByteArray();
	}

	static byte[] error(String message) {
		return error(STATUS_ERROR, message);
	}

	/** The filter of a history request (RSSGetHistoryRequest.writeToBuffer). */
	private static class HistoryQuery {
		String item;
		boolean includeLabel;
		boolean labelOnly;
		Date toDate;
		Date fromDate;
		String user;
		int flags;

		HistoryQuery(Request request) {
			item = RSSDatabase.normalize(request.str());
			includeLabel = request.i32() != 0;
			labelOnly = request.i32() != 0;
			boolean toDateAvailable = request.i32() != 0;
			double to = request.f64();
			boolean fromDateAvailable = request.i32() != 0;
			double from = request.f64();
			toDate = toDateAvailable ? SrcSafeUtils.convertDoubleToDate(to) : null;
			fromDate = fromDateAvailable ? SrcSafeUtils.convertDoubleToDate(from) : null;
			user = request.str();
			flags = request.i32();
		}

		/** Whole days: from the start of fromDate to the end of toDate. */
		boolean accepts(RSSDatabase.Event event) {
			boolean isLabel = RSSDatabase.LABELED.equals(event.kind);
			return (labelOnly ? isLabel : (includeLabel || !isLabel))
					&& (user.isEmpty() || user.equalsIgnoreCase(event.user))
					&& (fromDate == null || event.time >= fromDate.getTime())
					&& (toDate == null || event.time < toDate.getTime() + 24 * 3600 * 1000L);
		}
	}

	private class Session implements Runnable {
		private final Socket socket;
		private DataInputStream in;
		private OutputStream out;
		private int challenge;
		private int canCompress;
		private SecureHelper secureHelper;
		private String user;
		private String password;
		private RSSDatabase database;

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try (Socket connection = socket) {
				in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
				out = connection.getOutputStream();
				do {
					challenge = random.nextInt();
				} while (challenge == -1);
				send(SrcSafeUtils.writeInteger(challenge));
				byte[] message = receive();
				if (message == null || !login(message)) {
					return;
				}
				while ((message = receive()) != null) {
					byte[] reply;
					synchronized (RSSServer.this) {
						reply = handle(message);
					}
					send(reply);
				}
			} catch (IOException e) {
				// the connection ended
			} finally {
				connections.remove(socket);
			}
		}

		/** Frame: length, payload, MD4Hash of the payload; the payload compressed, then encrypted. */
		private void send(byte[] data) throws IOException {
			byte[] payload = canCompress == 2 ? Compress.compress(data, 2) : data;
			if (secureHelper != null) {
				payload = secureHelper.encrypt(payload);
			}
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.writeBytes(SrcSafeUtils.writeInteger(payload.length + 32));
			frame.writeBytes(payload);
			frame.writeBytes(md4(payload));
			out.write(frame.toByteArray());
			out.flush();
		}

		/** @return the message, or null at the end of the connection */
		private byte[] receive() throws IOException {
			byte[] length = new byte[4];
			try {
				in.readFully(length);
			} catch (EOFException e) {
				return null;
			}
			byte[] frame = new byte[SrcSafeUtils.readInteger(length, 0)];
			in.readFully(frame);
			byte[] payload = Arrays.copyOf(frame, frame.length - 32);
			if (!Arrays.equals(md4(payload), Arrays.copyOfRange(frame, frame.length - 32, frame.length))) {
				throw new IOException("Wrong message format.");
			}
			if (secureHelper != null) {
				payload = secureHelper.decrypt(payload);
				if (payload == null) {
					throw new IOException("User used wrong key.");
				}
			}
			return Compress.deCompress(payload, 2);
		}

		/** canCompress byte, user, NUL, admin, MD4Hash(challenge, password). */
		private boolean login(byte[] message) throws IOException {
			Request request = new Request(message, 1);
			String name = request.str();
			request.i32();
			byte[] hash = request.bytes(32);
			String pwd = users.getProperty(name);
			ByteArrayOutputStream expected = new ByteArrayOutputStream();
			expected.writeBytes(SrcSafeUtils.writeInteger(challenge));
			if (pwd != null) {
				expected.writeBytes(pwd.getBytes());
			}
			if (pwd == null || !Arrays.equals(md4(expected.toByteArray()), hash)) {
				send(error(STATUS_AUTHENTICATION, "Invalid user name or password."));
				return false;
			}
			send(new Reply().toBytes());
			canCompress = message[0];
			user = name;
			password = pwd;
			secureHelper = new SecureHelper();
			secureHelper.initKey(md4(password.getBytes()));
			return true;
		}

		private byte[] handle(byte[] message) {
			int command = SrcSafeUtils.readInteger(message, 0);
			Request request = new Request(message, 4);
			try {
				switch (command) {
				case 1:
					return openDb(request);
				case 4:
					return aliases();
				case 25:
					return changePassword(request);
				default:
					break;
				}
				if (database == null) {
					return error("No database is open.");
				}
				switch (command) {
				case 2:
					return get(request);
				case 3:
					return items(request);
				case 5:
					return checkOut(request);
				case 6:
					return checkIn(request);
				case 7:
					return history(request);
				case 8:
					return add(request);
				case 9:
					return remove(request);
				case 10:
					return createProject(request);
				case 11:
					return undoCheckOut(request);
				case 16:
					return setLabel(request, false);
				case 43:
					return setLabel(request, true);
				case 18:
					return isOnServer(request);
				case 19:
					return fileStatus(request);
				case 20:
					return checkOutInfo(request);
				case 21:
					return fileHash(request);
				case 22:
					return itemType(request);
				case 23:
					return fileReports(request);
				default:
					return error("Unknown command " + command + ".");
				}
			} catch (IOException e) {
				return error(e.getMessage());
			}
		}

		private byte[] notFound(String path) {
			return error("$/" + path + " was not found.");
		}

		private String checkedOutProblem(String path) {
			String owner = database.checkedOutBy(path);
			if (owner == null) {
				return RSSDatabase.ssPath(path) + " is not checked out.";
			}
			return owner.equalsIgnoreCase(user) ? null : RSSDatabase.ssPath(path) + " is checked out by " + owner + ".";
		}

		/** Item type: 1 file, 2 checked out by another user, 4 checked out by this user. */
		private int fileType(String path) {
			String owner = database.checkedOutBy(path);
			return owner == null ? 1 : owner.equalsIgnoreCase(user) ? 4 : 2;
		}

		/** The content to send back: the hash when the client's copy is equal, else the file. */
		private byte[] contentOrHash(byte[] content, byte[] clientHash) {
			byte[] hash = md4(content);
			return Arrays.equals(hash, clientHash) ? hash : content;
		}

		private byte[] openDb(Request request) throws IOException {
			String name = request.more() ? request.str() : "";
			File dir = new File(folder, name);
			if (name.isEmpty() || !dir.isDirectory()) {
				return error("Database \"" + name + "\" was not found.");
			}
			if (!databases.containsKey(name)) {
				databases.put(name, new RSSDatabase(dir));
			}
			database = databases.get(name);
			return new Reply().toBytes();
		}

		private byte[] aliases() {
			Reply reply = new Reply();
			File[] dirs = folder.listFiles(File::isDirectory);
			if (dirs != null) {
				Arrays.sort(dirs);
				for (File dir : dirs) {
					reply.str(dir.getName());
				}
			}
			return reply.toBytes();
		}

		/** Encrypted with the old password's key: challenge, new password padded to 16 bytes. */
		private byte[] changePassword(Request request) throws IOException {
			SecureHelper oldKey = new SecureHelper();
			oldKey.initKey(md4(password.getBytes()));
			byte[] data = oldKey.decrypt(request.rest());
			if (data == null || SrcSafeUtils.readInteger(data, 0) != challenge) {
				return error(STATUS_AUTHENTICATION, "The old password is wrong.");
			}
			String newPassword = SrcSafeUtils.readString(data, 4, SrcSafeUtils.readStringLength(data, 4));
			users.setProperty(user, newPassword);
			try (OutputStream usersOut = new FileOutputStream(new File(folder, "users.properties"))) {
				users.store(usersOut, "RSS users: name=password");
			}
			return new Reply().toBytes();
		}

		private byte[] get(Request request) throws IOException {
			String path = RSSDatabase.normalize(request.str());
			String label = request.str();
			request.i32();
			byte[] clientHash = request.bytes(32);
			if (!database.isFile(path)) {
				return notFound(path);
			}
			int version = database.versionAt(path, label);
			if (version == 0) {
				return error("Version \"" + label + "\" of " + RSSDatabase.ssPath(path) + " was not found.");
			}
			return new Reply().bytes(contentOrHash(database.content(path, version), clientHash)).toBytes();
		}

		/** Projects (type bit 8) with status 8, files matching the mask with their item type. */
		private byte[] items(Request request) {
			String path = RSSDatabase.normalize(request.str());
			int type = request.i32();
			String mask = request.str();
			String label = request.more() ? request.str() : "";
			if (!database.isProject(path)) {
				return notFound(path);
			}
			Pattern masks = maskPattern(mask);
			Reply reply = new Reply();
			for (String name : database.children(path)) {
				String child = RSSDatabase.join(path, name);
				if (database.isProject(child)) {
					if ((type & 8) != 0) {
						reply.i32(8).str(name);
					}
				} else if (masks.matcher(name).matches() && database.versionAt(child, label) > 0) {
					reply.i32(fileType(child)).str(name);
				}
			}
			return reply.toBytes();
		}

		/** "*.c;*.h" style masks, ignoring case; an empty mask takes every name. */
		private Pattern maskPattern(String mask) {
			if (mask.trim().isEmpty()) {
				return Pattern.compile(".*");
			}
			StringBuilder regex = new StringBuilder();
			for (String part : mask.trim().split(";")) {
				if (regex.length() > 0) {
					regex.append('|');
				}
				for (char ch : part.trim().toCharArray()) {
					regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
				}
			}
			return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
		}

		private byte[] checkOut(Request request) throws IOException {
			String path = RSSDatabase.normalize(request.str());
			int flags = request.i32();
			String comment = request.str();
			byte[] clientHash = request.bytes(32);
			if (!database.isFile(path)) {
				return notFound(path);
			}
			String owner = database.checkedOutBy(path);
			if (owner != null && !owner.equalsIgnoreCase(user)) {
				return error(checkedOutProblem(path));
			}
			database.checkOut(path, user, comment);
			Reply reply = new Reply();
			if ((flags & FLAG_DONT_GET) == 0) {
				reply.bytes(contentOrHash(database.content(path, database.currentVersion(path)), clientHash));
			}
			return reply.toBytes();
		}

		private byte[] checkIn(Request request) throws IOException {
			String path = RSSDatabase.normalize(request.str());
			int flags = request.i32();
			String comment = request.str();
			byte[] content = request.rest();
			if (!database.isFile(path)) {
				return notFound(path);
			}
			String problem = checkedOutProblem(path);
			if (problem != null) {
				return error(problem);
			}
			database.checkIn(path, user, comment, content, (flags & FLAG_KEEP_CHECKED_OUT) != 0);
			return new Reply().toBytes();
		}

		/**
		 * Version, user, date, comment, label, label comment, action, item name. A project's label
		 * in the history of a file carries the file's version of then.
		 */
		private void writeRecord(Reply reply, RSSDatabase.Event event, String path, String itemName) {
			boolean isLabel = RSSDatabase.LABELED.equals(event.kind);
			int version = isLabel && database.isFile(path) && !event.path.equals(path) ? database.versionBefore(path, event.seq) : event.version;
			reply.i32(version).str(event.user).bytes(SrcSafeUtils.writeDouble(oleDate(event.time)))
					.str(isLabel ? "" : event.comment).str(isLabel ? event.label : "").str(isLabel ? event.comment : "")
					.str(event.kind).str(itemName);
		}

		private List<RSSDatabase.Event> history(HistoryQuery query, String path) {
			List<RSSDatabase.Event> events = database.history(path, (query.flags & FLAG_RECURSIVE) != 0);
			events.removeIf(event -> !query.accepts(event));
			return events;
		}

		private byte[] history(Request request) {
			HistoryQuery query = new HistoryQuery(request);
			if (!database.exists(query.item)) {
				return notFound(query.item);
			}
			List<RSSDatabase.Event> events = history(query, query.item);
			Reply reply = new Reply().i32(events.size());
			for (RSSDatabase.Event event : events) {
				writeRecord(reply, event, query.item, RSSDatabase.ssPath(event.path));
			}
			return reply.toBytes();
		}

		private byte[] add(Request request) throws IOException {
			String project = RSSDatabase.normalize(request.str());
			String path = RSSDatabase.join(project, request.str());
			request.i32();
			String comment = request.str();
			byte[] content = request.rest();
			String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
			if (!database.isProject(project)) {
				return notFound(project);
			}
			// The folders of an item such as "Core/Core.c" become projects under the given one.
			if (!database.exists(parent)) {
				database.createProject(parent, user, "");
			} else if (!database.isProject(parent)) {
				return notFound(parent);
			}
			if (database.exists(path)) {
				return error(RSSDatabase.ssPath(path) + " already exists.");
			}
			database.addFile(path, user, comment, content);
			return new Reply().toBytes();
		}

		/** RSSAddRequest layout: item, empty name, flags, empty comment. */
		private byte[] remove(Request request) throws IOException {
			String path = RSSDatabase.join(request.str(), request.str());
			if (path.isEmpty() || !database.exists(path)) {
				return notFound(path);
			}
			database.remove(path, user);
			return new Reply().toBytes();
		}

		/** Creates the project and any missing project above it. */
		private byte[] createProject(Request request) throws IOException {
			String path = RSSDatabase.join(request.str(), request.str());
			String comment = request.str();
			if (database.exists(path)) {
				return error(RSSDatabase.ssPath(path) + " already exists.");
			}
			database.createProject(path, user, comment);
			return new Reply().toBytes();
		}

		/** Sends the file back only with the replace flag (what the client then writes). */
		private byte[] undoCheckOut(Request request) throws IOException {
			String path = RSSDatabase.normalize(request.str());
			int flags = request.i32();
			byte[] clientHash = request.bytes(32);
			if (!database.isFile(path)) {
				return notFound(path);
			}
			String problem = checkedOutProblem(path);
			if (problem != null) {
				return error(problem);
			}
			database.undoCheckOut(path, user);
			Reply reply = new Reply();
			if ((flags & ~0x600) == FLAG_REPLACE) {
				reply.bytes(contentOrHash(database.content(path, database.currentVersion(path)), clientHash));
			}
			return reply.toBytes();
		}

		/** RSSSetLabelRequest: item, label, comment, and for a relabel (43) the old label. */
		private byte[] setLabel(Request request, boolean relabel) throws IOException {
			String path = RSSDatabase.normalize(request.str());
			String label = request.str();
			String comment = request.str();
			String oldLabel = request.more() ? request.str() : "";
			if (!database.exists(path)) {
				return notFound(path);
			}
			if (label.trim().isEmpty()) {
				return error("A label is required.");
			}
			if (relabel) {
				if (!database.relabel(path, user, oldLabel, label, comment)) {
					return error("Label \"" + oldLabel + "\" was not found on " + RSSDatabase.ssPath(path) + ".");
				}
			} else if (!database.setLabel(path, user, label, comment)) {
				return error("Label \"" + label + "\" already exists on " + RSSDatabase.ssPath(path) + ".");
			}
			return new Reply().toBytes();
		}

		/** A history request of which only the item counts. */
		private byte[] isOnServer(Request request) {
			String path = RSSDatabase.normalize(request.str());
			return database.exists(path) ? new Reply().toBytes() : notFound(path);
		}

		/**
		 * Status 2 (not checked out), 4 (checked out by another user) or 8 (by this user) of the
		 * file, or of every file below the project with its path relative to it; a single file
		 * is named "/NAME".
		 */
		private byte[] fileStatus(Request request) {
			String path = RSSDatabase.normalize(request.str());
			List<String> files = new ArrayList<String>();
			if (database.isFile(path)) {
				files.add("/" + path.substring(path.lastIndexOf('/') + 1));
			} else if (database.isProject(path)) {
				database.collectFiles(path, "", files);
			} else {
				return notFound(path);
			}
			Reply reply = new Reply();
			for (String file : files) {
				int type = fileType(database.isFile(path) ? path : RSSDatabase.join(path, file));
				reply.i32(type == 1 ? 2 : type == 4 ? 8 : 4).str(file);
			}
			return reply.toBytes();
		}

		/** Status 0 (not checked out), 1 (by another user) or 2 (by this user), then user, time and path. */
		private byte[] checkOutInfo(Request request) {
			String path = RSSDatabase.normalize(request.str());
			if (!database.isFile(path)) {
				return notFound(path);
			}
			RSSDatabase.Event checkOut = database.checkOut(path);
			if (checkOut == null) {
				return new Reply().i32(0).toBytes();
			}
			return new Reply().i32(checkOut.user.equalsIgnoreCase(user) ? 2 : 1).str(checkOut.user)
					.str(new Date(checkOut.time).toString()).str(RSSDatabase.ssPath(path)).toBytes();
		}

		private byte[] fileHash(Request request) throws IOException {
			String path = RSSDatabase.normalize(request.str());
			String label = request.more() ? request.str() : "";
			if (!database.isFile(path)) {
				return notFound(path);
			}
			int version = database.versionAt(path, label);
			if (version == 0) {
				return error("Version \"" + label + "\" of " + RSSDatabase.ssPath(path) + " was not found.");
			}
			return new Reply().bytes(md4(database.content(path, version))).toBytes();
		}

		/** 8 for a project, else the file's item type. */
		private byte[] itemType(Request request) {
			String path = RSSDatabase.normalize(request.str());
			if (database.isProject(path)) {
				return new Reply().i32(8).toBytes();
			}
			return database.isFile(path) ? new Reply().i32(fileType(path)).toBytes() : notFound(path);
		}

		/**
		 * History of each listed file below the item; with a keyword only entries whose comments
		 * contain it, with a label only the entries newer than it.
		 */
		private byte[] fileReports(Request request) {
			HistoryQuery query = new HistoryQuery(request);
			int count = request.i32();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				names.add(request.str());
			}
			String keyword = request.more() ? request.str() : "";
			String fromLabel = request.more() ? request.str() : "";
			Reply reply = new Reply().i32(1).i32(names.size());
			for (String name : names) {
				reply.str(name);
			}
			for (String name : names) {
				String path = RSSDatabase.join(query.item, name);
				if (!database.exists(path)) {
					continue;
				}
				List<RSSDatabase.Event> events = history(query, path);
				if (!keyword.isEmpty()) {
					events.removeIf(event -> !event.comment.contains(keyword));
				}
				if (!fromLabel.isEmpty()) {
					for (Iterator<RSSDatabase.Event> it = events.iterator(); it.hasNext();) {
						RSSDatabase.Event event = it.next();
						it.remove();
						if (RSSDatabase.LABELED.equals(event.kind) && event.label.equalsIgnoreCase(fromLabel)) {
							break;
						}
					}
				}
				for (RSSDatabase.Event event : events) {
					writeRecord(reply, event, path, name);
				}
			}
			return reply.toBytes();
		}
	}
}
