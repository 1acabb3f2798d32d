package b.g.a.b.j;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

// Stand-in for Play services' GoogleMap as the code names it (a): a is its delegate and b caches
// its UI settings.
public class a {
    // Stand-in for GoogleMap.InfoWindowAdapter as the code names it.
    public interface a_2 extends GoogleMap.InfoWindowAdapter {
    }

    public final IGoogleMapDelegate a;
    public e_2 b;

    public a(GoogleMap map) {
        a = new IGoogleMapDelegate(map);
    }
}
