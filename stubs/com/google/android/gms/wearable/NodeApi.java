/*
 * Stand-in for Google Play Services' NodeApi (Play Services is not served by any registry): the
 * local node and the connected peers come from the settings that Wearable reads.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a class that is instantiated directly, where Play Services declares NodeApi as an
 * interface. Each result is built at once from system properties, not from any live connection.
 */
public class NodeApi {

    public interface GetLocalNodeResult extends Result {
        Node getNode();
    }

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        final Status status = DataApi.statusOf(client);
        final Node node = new Node(Wearable.localNodeId());
        return new PendingResult<GetLocalNodeResult>(new GetLocalNodeResult() {
            @Override
            public Node getNode() {
                return node;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final Status status = DataApi.statusOf(client);
        final List<Node> nodes = new ArrayList<>();
        for (String id : System.getProperty("wearable.peers", "").split(",")) {
            if (!id.trim().isEmpty()) {
                nodes.add(new Node(id.trim()));
            }
        }
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
