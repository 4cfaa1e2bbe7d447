// Stand-in for the host platform.
package kd.bos.algo;

public interface Row {
	Long getLong(String field);
}
