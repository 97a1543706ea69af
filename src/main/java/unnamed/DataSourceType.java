/*
 * Kinds of origin a piece of loaded data can report.
 */
package unnamed;

public enum DataSourceType {
  LOCAL,
  REMOTE,
  DATA_DISK_CACHE,
  RESOURCE_DISK_CACHE,
  MEMORY_CACHE;

  private DataSourceType() {}
}
