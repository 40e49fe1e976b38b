package cz.jalmevel.et_importer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "cz.jalmevel.et_importer";
  public static final String LIBRARY_PACKAGE_NAME = "cz.jalmevel.et_importer";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
