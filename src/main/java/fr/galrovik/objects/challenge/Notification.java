package fr.galrovik.objects.challenge;

/**
 * A notification attached to a driver's challenge stats. Nothing reads its content.
 */
public class Notification {
}
