// Stand-in for a Firebase push message (Firebase needs a Google project and Play services).
package com.google.firebase.messaging;

public class RemoteMessage {
}
