// Stands in for one database ("alias") of the RemoteCommander (RSS) server: projects, file versions, labels, check-outs and history, kept in a folder.
package stubs.rss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Layout of the folder: data/ holds the projects (folders) and the latest version of each file,
 * versions/PATH/N holds version N of file PATH, journal.txt lists every change, one event a line.
 * Paths are the source-control paths without the leading "$/", e.g. "Proj/a.c"; "" is the root.
 */
class RSSDatabase {

	/** One line of the journal. */
	static class Event {
		long seq;
		String kind;
		String path;
		int version;
		String user;
		long time;
		String label;
		String comment;
		/** The label a relabel renames. */
		String oldLabel;
	}

	static final String ADDED = "Added";
	static final String CHECKED_IN = "Checked in";
	static final String CREATED = "Created";
	static final String DELETED = "Deleted";
	static final String LABELED = "Labeled";
	static final String RELABELED = "Relabeled";
	static final String CHECKED_OUT = "Checked out";
	static final String RELEASED = "Released";

	private final File dataDir;
	private final File versionsDir;
	private final File journal;
	private final List<Event> events = new ArrayList<Event>();
	/** Versions of each file, oldest first. */
	private final HashMap<String, List<Event>> fileVersions = new HashMap<String, List<Event>>();
	private final HashMap<String, Event> checkOuts = new HashMap<String, Event>();

	RSSDatabase(File folder) throws IOException {
		dataDir = new File(folder, "data");
		versionsDir = new File(folder, "versions");
		journal = new File(folder, "journal.txt");
		dataDir.mkdirs();
		versionsDir.mkdirs();
		if (journal.exists()) {
			for (String line : Files.readAllLines(journal.toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty()) {
					apply(parse(line));
				}
			}
		}
	}

	/** "$/Proj//a.c/" and "Proj\a.c" both give "Proj/a.c". */
	static String normalize(String ssPath) {
		String path = ssPath.replace('\\', '/');
		if (path.startsWith("$")) {
			path = path.substring(1);
		}
		while (path.contains("//")) {
			path = path.replace("//", "/");
		}
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	static String join(String project, String name) {
		return normalize(project + "/" + name);
	}

	static String ssPath(String path) {
		return "$/" + path;
	}

	private static String parent(String path) {
		int slash = path.lastIndexOf('/');
		return slash < 0 ? "" : path.substring(0, slash);
	}

	private static boolean isAncestorOrSelf(String ancestor, String path) {
		return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
	}

	File dataFile(String path) {
		return path.isEmpty() ? dataDir : new File(dataDir, path);
	}

	boolean isProject(String path) {
		return dataFile(path).isDirectory();
	}

	boolean isFile(String path) {
		return !path.isEmpty() && dataFile(path).isFile();
	}

	boolean exists(String path) {
		return isProject(path) || isFile(path);
	}

	/** The user who has the file checked out, or null. */
	String checkedOutBy(String path) {
		Event checkOut = checkOuts.get(path);
		return checkOut == null ? null : checkOut.user;
	}

	Event checkOut(String path) {
		return checkOuts.get(path);
	}

	/** The number of the latest version of a file; for a project, the count of its changes. */
	int currentVersion(String path) {
		if (isFile(path)) {
			return fileVersions.get(path).size();
		}
		int count = 0;
		for (Event event : events) {
			if (isHistoryKind(event.kind) && !LABELED.equals(event.kind) && isAncestorOrSelf(path, event.path)) {
				count++;
			}
		}
		return count;
	}

	byte[] content(String path, int version) throws IOException {
		return Files.readAllBytes(new File(new File(versionsDir, path), Integer.toString(version)).toPath());
	}

	/**
	 * The version of a file that a label names: a number is the version itself, a name is the
	 * newest such label on the file or one of its projects, and the version is the one current
	 * then. An empty label means the latest version.
	 *
	 * @return the version, or 0 when there is none
	 */
	int versionAt(String path, String label) {
		List<Event> versions = fileVersions.get(path);
		if (versions == null) {
			return 0;
		}
		if (label == null || label.trim().isEmpty()) {
			return versions.size();
		}
		try {
			int version = Integer.parseInt(label.trim());
			return version >= 1 && version <= versions.size() ? version : 0;
		} catch (NumberFormatException e) {
			// a label name
		}
		Event labelEvent = null;
		for (Event event : events) {
			if (LABELED.equals(event.kind) && event.label.equalsIgnoreCase(label.trim()) && isAncestorOrSelf(event.path, path)) {
				labelEvent = event;
			}
		}
		return labelEvent == null ? 0 : versionBefore(path, labelEvent.seq);
	}

	/** The version of a file current before the change seq, 0 when it did not exist yet. */
	int versionBefore(String path, long seq) {
		int version = 0;
		for (Event versionEvent : fileVersions.get(path)) {
			if (versionEvent.seq < seq) {
				version = versionEvent.version;
			}
		}
		return version;
	}

	/** The names of the items directly in a project, projects first. */
	List<String> children(String path) {
		List<String> projects = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		File[] items = dataFile(path).listFiles();
		if (items != null) {
			for (File item : items) {
				(item.isDirectory() ? projects : files).add(item.getName());
			}
		}
		projects.sort(null);
		files.sort(null);
		projects.addAll(files);
		return projects;
	}

	/** The paths of all files in a project and its sub-projects, relative to it. */
	void collectFiles(String path, String relative, List<String> result) {
		for (String name : children(path)) {
			String child = join(path, name);
			String childRelative = relative.isEmpty() ? name : relative + "/" + name;
			if (isProject(child)) {
				collectFiles(child, childRelative, result);
			} else {
				result.add(childRelative);
			}
		}
	}

	private static boolean isHistoryKind(String kind) {
		return ADDED.equals(kind) || CHECKED_IN.equals(kind) || CREATED.equals(kind) || DELETED.equals(kind) || LABELED.equals(kind);
	}

	/**
	 * The history of an item, newest first: a file's versions, a project's own changes and those
	 * of its direct items (of all items below it when recursive), each with the labels set on the
	 * item or its projects since it exists.
	 */
	List<Event> history(String path, boolean recursive) {
		List<Event> result = new ArrayList<Event>();
		if (isFile(path)) {
			List<Event> versions = fileVersions.get(path);
			long since = versions.get(0).seq;
			for (Event event : events) {
				if (versions.contains(event)
						|| (LABELED.equals(event.kind) && event.seq >= since && isAncestorOrSelf(event.path, path))) {
					result.add(0, event);
				}
			}
			return result;
		}
		long since = 0;
		for (Event event : events) {
			if (CREATED.equals(event.kind) && event.path.equals(path)) {
				since = event.seq;
			}
		}
		for (Event event : events) {
			if (!isHistoryKind(event.kind) || event.seq < since) {
				continue;
			}
			boolean own = event.path.equals(path) || (LABELED.equals(event.kind) && isAncestorOrSelf(event.path, path));
			boolean below = isAncestorOrSelf(path, event.path) && !event.path.equals(path)
					&& (recursive || (parent(event.path).equals(path) && !LABELED.equals(event.kind) && !CHECKED_IN.equals(event.kind)));
			if (own || below) {
				result.add(0, event);
			}
		}
		return result;
	}

	void createProject(String path, String user, String comment) throws IOException {
		List<String> missing = new ArrayList<String>();
		for (String project = path; !project.isEmpty() && !exists(project); project = parent(project)) {
			missing.add(0, project);
		}
		for (String project : missing) {
			dataFile(project).mkdir();
			record(CREATED, project, 1, user, "", comment, null);
		}
	}

	void addFile(String path, String user, String comment, byte[] content) throws IOException {
		storeVersion(path, 1, content);
		record(ADDED, path, 1, user, "", comment, null);
	}

	void checkIn(String path, String user, String comment, byte[] content, boolean keepCheckedOut) throws IOException {
		int version = fileVersions.get(path).size();
		if (!Arrays.equals(content(path, version), content)) {
			storeVersion(path, version + 1, content);
			record(CHECKED_IN, path, version + 1, user, "", comment, null);
		}
		if (!keepCheckedOut) {
			record(RELEASED, path, 0, user, "", "", null);
		}
	}

	void checkOut(String path, String user, String comment) throws IOException {
		record(CHECKED_OUT, path, currentVersion(path), user, "", comment, null);
	}

	void undoCheckOut(String path, String user) throws IOException {
		record(RELEASED, path, 0, user, "", "", null);
	}

	void remove(String path, String user) throws IOException {
		deleteTree(dataFile(path));
		deleteTree(new File(versionsDir, path));
		record(DELETED, path, 0, user, "", "", null);
	}

	/** @return false when the item already has this label */
	boolean setLabel(String path, String user, String label, String comment) throws IOException {
		if (findLabel(path, label) != null) {
			return false;
		}
		record(LABELED, path, currentVersion(path), user, label, comment, null);
		return true;
	}

	/** @return false when the item has no label oldLabel */
	boolean relabel(String path, String user, String oldLabel, String label, String comment) throws IOException {
		if (findLabel(path, oldLabel) == null) {
			return false;
		}
		record(RELABELED, path, 0, user, label, comment, oldLabel);
		return true;
	}

	private Event findLabel(String path, String label) {
		Event found = null;
		for (Event event : events) {
			if (LABELED.equals(event.kind) && event.path.equals(path) && event.label.equalsIgnoreCase(label)) {
				found = event;
			}
		}
		return found;
	}

	private void storeVersion(String path, int version, byte[] content) throws IOException {
		File versionFile = new File(new File(versionsDir, path), Integer.toString(version));
		versionFile.getParentFile().mkdirs();
		Files.write(versionFile.toPath(), content);
		Files.write(dataFile(path).toPath(), content);
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private void record(String kind, String path, int version, String user, String label, String comment, String oldLabel) throws IOException {
		Event event = new Event();
		event.seq = events.isEmpty() ? 1 : events.get(events.size() - 1).seq + 1;
		event.kind = kind;
		event.path = path;
		event.version = version;
		event.user = user;
		event.time = System.currentTimeMillis();
		event.label = label;
		event.comment = comment == null ? "" : comment;
		event.oldLabel = oldLabel == null ? "" : oldLabel;
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(journal, true), StandardCharsets.UTF_8)) {
			writer.write(format(event));
		}
		apply(event);
	}

	private void apply(Event event) {
		if (RELABELED.equals(event.kind)) {
			Event labelEvent = findLabel(event.path, event.oldLabel);
			if (labelEvent != null) {
				labelEvent.label = event.label;
				labelEvent.comment = event.comment;
			}
		} else if (ADDED.equals(event.kind)) {
			fileVersions.put(event.path, new ArrayList<Event>());
			fileVersions.get(event.path).add(event);
		} else if (CHECKED_IN.equals(event.kind)) {
			fileVersions.get(event.path).add(event);
		} else if (CHECKED_OUT.equals(event.kind)) {
			checkOuts.put(event.path, event);
		} else if (RELEASED.equals(event.kind)) {
			checkOuts.remove(event.path);
		} else if (DELETED.equals(event.kind)) {
			fileVersions.keySet().removeIf(path -> isAncestorOrSelf(event.path, path));
			checkOuts.keySet().removeIf(path -> isAncestorOrSelf(event.path, path));
		}
		events.add(event);
	}

	private static String format(Event event) {
		String[] fields = { Long.toString(event.seq), event.kind, event.path, Integer.toString(event.version), event.user,
				Long.toString(event.time), event.label, event.comment, event.oldLabel };
		StringBuilder line = new StringBuilder();
		for (String field : fields) {
			if (line.length() > 0) {
				line.append('\t');
			}
			line.append(field.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r"));
		}
		return line.append('\n').toString();
	}

	private static Event parse(String line) {
		String[] fields = line.split("\t", -1);
		for (int i = 0; i < fields.length; i++) {
			StringBuilder field = new StringBuilder();
			for (int c = 0; c < fields[i].length(); c++) {
				char ch = fields[i].charAt(c);
				if (ch == '\\' && c + 1 < fields[i].length()) {
					char next = fields[i].charAt(++c);
					ch = next == 't' ? '\t' : next == 'n' ? '\n' : next == 'r' ? '\r' : next;
				}
				field.append(ch);
			}
			fields[i] = field.toString();
		}
		Event event = new Event();
		event.seq = Long.parseLong(fields[0]);
		event.kind = fields[1];
		event.path = fields[2];
		event.version = Integer.parseInt(fields[3]);
		event.user = fields[4];
		event.time = Long.parseLong(fields[5]);
		event.label = fields[6];
		event.comment = fields[7];
		event.oldLabel = fields[8];
		return event;
	}
}
