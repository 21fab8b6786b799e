// Stand-in for the ad SDK's request builder (the ad service can't be had here).
package j1;

public final class e_2 {
}
