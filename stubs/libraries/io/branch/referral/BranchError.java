// Stand-in for the Branch SDK's BranchError: the error a session start can report. The stand-in
// Branch reports none.
package io.branch.referral;

public class BranchError {
}
