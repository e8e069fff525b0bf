// Stand-in for the Umeng push SDK's message: y builder id, l title, m text, s custom text.
package com.umeng.message.a;

public class a {
	public int y;
	public String l;
	public String m;
	public String s;
}
