/*
 * Static helpers that forward their arguments unchanged and return each result: a goes to h_2.a, b
 * goes to j_2.b, and the rest go to the same-named static methods of l_2.
 */
package g5;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import z4.p_2;

public final class g_2 extends l_2 {
	 @NotNull
	    public static Iterator a(@NotNull p_2 source) {
	        return h_2.a(source);
	    }	
	 
	 @NotNull
	    public static d_2 b(@NotNull Iterator it) {
	        return j_2.b(it);
	    }
	 
	 @NotNull
	    public static Iterable d(@NotNull d_2 seq) {
	        // The l_2 qualifier is needed: these statics hide l_2's methods of the same name, so
	        // an unqualified d(seq) here would resolve to this method and call itself without end.
	        return l_2.d(seq);
	    }
	 
	 @NotNull
	    public static d_2 e(@NotNull d_2 seq, int numb) {
	        return l_2.e(seq, numb);
	    }

	    public static String h(d_2 seq, CharSequence sep, CharSequence pre, CharSequence post, int i, CharSequence trunc, z4.l_2 function, int flags, Object o) {
	        return l_2.h(seq, sep, pre, post, i, trunc, function, flags, o);
	    }
	    
	    @NotNull
	    public static d_2 i(@NotNull d_2 seq, @NotNull z4.l_2 function) {
	        return l_2.i(seq, function);
	    }

	    @NotNull
	    public static List k(@NotNull d_2 seq) {
	        return l_2.k(seq);
	    }
}
