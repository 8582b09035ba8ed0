package shared.onyx.util;

/**
 * Deklariert Klassen welche sich "schliessen" lassen.
 * Muss bei Erbe von Flow (RouteSign, ...) beachtet werden! Bei Ressourcen wie Dateien, Sockets, ...
 */
public interface ICloseable {
  /**
   * May throw any exception, so callers must handle failure while closing.
   */
  void close() throws Exception;
}
