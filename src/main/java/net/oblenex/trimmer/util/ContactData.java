package net.oblenex.trimmer.util;

/**
 * One video of a list: its name, media store id, duration in ms, date added and path.
 */
public class ContactData {
	public String fileName;
	public int thumbId;
	public String duration;
	public String addedDate;
	public String data;
}
