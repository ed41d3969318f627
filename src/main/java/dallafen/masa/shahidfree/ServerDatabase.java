/*
 * ServerDatabase is declared here with no fields or methods.
 */
package dallafen.masa.shahidfree;

public class ServerDatabase {}
