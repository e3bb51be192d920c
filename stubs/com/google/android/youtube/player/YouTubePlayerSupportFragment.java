// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (the code only subclasses it).
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment {
}
