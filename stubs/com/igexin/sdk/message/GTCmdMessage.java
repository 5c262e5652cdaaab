// Stand-in for the Getui push SDK's GTCmdMessage: the answer to a push command.
package com.igexin.sdk.message;

/** A push command's answer. */
public class GTCmdMessage {
}
