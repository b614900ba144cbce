package org.appcelerator.titanium;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for Titanium's file, which can't be had here: exists is a boolean property, read()
 * gives null for a missing file and else an object whose text is the content, and write(text)
 * replaces the content.
 */
public class TiFile extends TiProxy
{
	private final File file;

	TiFile(TiRootActivity activity, File file) {
		super(activity, null, "read", "write");
		this.file = file;
	}

	@Override
	public Object get(String name, Scriptable start) {
		// A boolean here, but Titanium's exists is a method, so exists() fails in this stub.
		return name.equals("exists") ? file.exists() : super.get(name, start);
	}

	public Scriptable read() throws IOException {
		if (!file.exists()) {
			return null;
		}
		Scriptable blob = Context.getCurrentContext().newObject(getParentScope());
		blob.put("text", blob, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		return blob;
	}

	public void write(String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
