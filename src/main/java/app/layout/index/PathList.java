package app.layout.index;

import java.util.List;

/**
 * The search states of one found path, from the start cell to the goal cell.
 */
final class PathList {
	private final List states;

	PathList(List states) {
		this.states = states;
	}

	SearchState get(int index) { return (SearchState) states.get(index); }

	void set(int index, SearchState state) { states.set(index, state); }

	int indexOf(Object state) { return states.indexOf(state); }

	int size() { return states.size(); }

	List getStates() { return states; }
}
