/*
 * Abstract base for SCT validation results; it adds no members of its own.
 */
package certificate;

public abstract class SctValidationOutcome implements SctValidationResult {
}
