package info.dodata.unlock;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
