// Stand-in for the ad SDK's ad request (the ad service can't be had here).
package j1;

public final class f {
    public final e_2 builder;

    public f(e_2 builder) {
        this.builder = builder;
    }
}
