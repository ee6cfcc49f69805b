/*
 * Narrows a collection of type URIs to the types that have no subtype in the same collection,
 * asking an RDF metastore lens for the subtypes of each. Both public methods go through
 * getMostSpecificTypes, which calls getSubTypes once for each type still kept. getSubTypes opens a
 * connection from the factory given to setMetastoreConnectionFactory and runs the lens named by
 * lensId, so that factory must be set before any non-empty collection is passed in.
 */
package com.bridatro.browse.api.util.rdf;

import com.bridatro.browse.api.TypeArbitratorService;
import com.bridatro.rdf.cci.JcaResourceHelper;
import com.bridatro.rdf.cci.RdfStoreConnectionFactory;
import com.bridatro.rdf.cci.RdfStoreLensInteractionSpec;

import java.net.URI;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResultSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MostSpecificTypeArbitrator implements TypeArbitratorService {
    private static final Logger LOG =
        Logger.getLogger(MostSpecificTypeArbitrator.class);
    /**
     * Used until setLensId replaces it.
     */
    private static final URI DEFAULT_LENS_ID =
        URI.create("http://bridatro.metastore.ingenta.com/views/subtypes-view");
    private RdfStoreConnectionFactory metastore = null;
    private URI lensId = DEFAULT_LENS_ID;

    public void setMetastoreConnectionFactory(RdfStoreConnectionFactory f) {
        if (LOG.isDebugEnabled()) {
            LOG.log(Level.DEBUG, String.format("setMetastoreConnectionFactory(%s)", f));
        }
        this.metastore = f;
    }

    public void setLensId(URI lensId) {
        if (LOG.isDebugEnabled()) {
            LOG.log(Level.DEBUG, String.format("setLensId(%s)", lensId));
        }
        this.lensId = lensId;
    }

    @Override
    public URI getPrimaryType(Collection<URI> types) throws RemoteException {
        if (LOG.isDebugEnabled()) {
            LOG.log(Level.DEBUG, String.format("getPrimaryType(%s)", types));
        }
        // A null collection yields null without touching the metastore.
        if (types == null) {
            return null;
        }
        Set<URI> specificTypes = getMostSpecificTypes(types);
        URI u = null;
        // Input order survives, so the first kept type wins: for [A, B, C] with B a subtype of A,
        // the kept set is [B, C] and B is returned; an empty input gives null.
        if (!specificTypes.isEmpty()) {
            u = specificTypes.iterator().next();
        }
        return u;
    }

    @Override
    public Collection<URI> getConsolidatedTypes(Collection<URI> types)
    throws RemoteException {
        if (LOG.isDebugEnabled()) {
            LOG.log(Level.DEBUG,
                String.format("getConsolidatedTypes(%s)", types));
        }
        // Duplicates collapse, input order is kept, and callers get a read-only view.
        return Collections.unmodifiableSet(getMostSpecificTypes(types));
    }

    // drops every type that has one of its subtypes in the same collection
    private Set<URI> getMostSpecificTypes(Collection<URI> types)
    throws RemoteException {
        // The loop walks the original collection and removes only from this ordered copy, so the
        // set being changed is never the one iterated.
        Set<URI> specificTypes = new LinkedHashSet<URI>(types);
        for (URI t : types) {
            // A type already dropped needs no query.
            if (!specificTypes.contains(t)) {
                continue;
            }
            for (URI subType : getSubTypes(t)) {
                if (specificTypes.contains(subType)) {
                    // One subtype in the set is enough to drop the type, so the search stops
                    // there.
                    specificTypes.remove(t);
                    break;
                }
            }
        }
        return specificTypes;
    }

    /**
     * Opens one connection per call, so each type still present costs one query. A metastore
     * failure is thrown as RemoteException.
     */
    private Set<URI> getSubTypes(URI type) throws RemoteException {
        Set<URI> subTypes = new HashSet<URI>();
        Connection conn = null;
        Interaction ix = null;
        ResultSet rs = null;
        try {
            RecordFactory rf = metastore.getRecordFactory();
            conn = metastore.getConnection();
            ix = conn.createInteraction();
            RdfStoreLensInteractionSpec ixspec =
                new RdfStoreLensInteractionSpec();
            ixspec.setLensId(lensId);
            // The lens URI also names the input record, and the type goes in under the key type.
            MappedRecord in = rf.createMappedRecord(lensId.toString());
            in.put("type", type);
            rs = (ResultSet) ix.execute(ixspec, in);
            while (rs.next()) {
                // Only the first column is read, and each value is cast to URI.
                subTypes.add((URI) rs.getObject(1));
            }
        } catch (ResourceException e) {
            // Both failure kinds become RemoteException with the same message, keeping the
            // original as the cause.
            throw new RemoteException("unable to obtain subtypes", e);
        } catch (SQLException e) {
            throw new RemoteException("unable to obtain subtypes", e);
        } finally {
            // Runs on success and failure, releasing the result set, interaction and connection.
            JcaResourceHelper.close(rs, ix, conn);
        }
        return subTypes;
    }
}
