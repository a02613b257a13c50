package othello;

// Marker type for the package-visible constructors of the direction classes
final class AccessTag
{
}
