/*
 * One callback shape serves both outcomes of a bind; ServiceClient passes itself as the client.
 */
package connection;

import service.ServiceClient;

/**
 * Called with the service client when it connects or fails to.
 */
public interface ConnectionListener {
    void onConnection(ServiceClient client);
}
