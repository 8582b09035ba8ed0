/*
 * Describes a candidate root by URL, id and RootCandidateType.
 */
package shared.onyx.io;

public interface IRootCandidate {

	public String getUrl();

	public String getId();

	public RootCandidateType getType();

}
