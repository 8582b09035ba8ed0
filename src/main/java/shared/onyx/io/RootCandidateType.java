/*
 * Enumerates root candidate kinds: internal or external, each optionally read-only, plus unknown.
 */
package shared.onyx.io;

public enum RootCandidateType {
    TYPE_UNKNOWN,
    TYPE_INTERN,
    TYPE_EXTERN,
    TYPE_EXTERN_READONLY,
    TYPE_INTERN_READONLY
}
