/*
 * Typed reference to a FalconUserDocument, with only its base class's operations.
 */
package fma.app.firestore.documents

import fma.app.firestore.BasicDocumentReference

class FalconUserDocumentReference : BasicDocumentReference<FalconUserDocument>()
