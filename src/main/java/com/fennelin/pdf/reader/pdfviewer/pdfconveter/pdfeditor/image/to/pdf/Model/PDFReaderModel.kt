/*
 * Declares a class with no members, so it holds no state or behaviour.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model

class PDFReaderModel
