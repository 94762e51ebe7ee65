package app.editor;

import app.graph.Edge2;
import app.graph.Node2;
import app.util.GraphFactory;

/**
 * The copier as seen by its factories: the factory it copies with, and the reports of what was
 * created.
 */
abstract class FactoryHooks {
	GraphFactory factory;

	abstract void nodeCreated(Node2 template, Node2 copy);

	abstract void edgeCreated(Edge2 template, Edge2 copy);
}
